/*
 * Asks the user whether to save, reporting yes or no through a callback and closing itself on any
 * button press.
 */
package com.sollevel.camerawonder.free.collage.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollevel.camerawonder.free.R;

public class DialogSave extends Dialog implements View.OnClickListener {


    public interface DialogCallBack{
        void callBack(boolean isSave);
    }

    private DialogCallBack dialogCallBack;


    public DialogSave(Context context, int themeResId,DialogCallBack dialogCallBack) {
        super(context, themeResId);
        this.dialogCallBack=dialogCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button views exist only after setContentView, so their listeners are attached here
        // rather than in the constructor.
        setContentView(R.layout.dialog_save);
        TextView tvCancel=((TextView)findViewById(R.id.tv_dialog_cancel));
        tvCancel.setOnClickListener(this);
        TextView tvNo=((TextView)findViewById(R.id.tv_dialog_no));
        tvNo.setOnClickListener(this);
        TextView tvYes=((TextView)findViewById(R.id.tv_dialog_yes));
        tvYes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case, so pressing it sends no callback at all; the dialog is still
        // dismissed below.
        switch (v.getId()){
            case R.id.tv_dialog_no:
                dialogCallBack.callBack(false);
                break;
            case R.id.tv_dialog_yes:
                dialogCallBack.callBack(true);
                break;
        }
        // Runs for every click, after any callback, so each of the three buttons closes the
        // dialog.
        cancel();
    }
}
