/*
 * Collects text from the user and passes it to a callback when OK is pressed; Cancel only closes
 * the dialog.
 */
package com.sollevel.camerawonder.free.collage.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollevel.camerawonder.free.R;

public class DialogTextInput extends Dialog implements View.OnClickListener {
    public interface TextInputCallBack{
        void callBack(String text);
    }

    private TextInputCallBack textInputCallBack;
    /**
     * Assigned in initView during onCreate, so it stays null until the dialog has been shown.
     */
    private EditText edtInput;


    public DialogTextInput(Context context, int themeResId, TextInputCallBack textInputCallBack) {
        super(context, themeResId);
        this.textInputCallBack=textInputCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_input);
        initView();
    }

    private void initView(){
        edtInput=(EditText)findViewById(R.id.edt_input);
        TextView tvCancel=((TextView)findViewById(R.id.tv_cancel));
        tvCancel.setOnClickListener(this);
        TextView tvOk=((TextView)findViewById(R.id.tv_ok));
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_ok:
                // The text is passed exactly as typed, an empty string included; nothing is
                // trimmed or checked here.
                textInputCallBack.callBack(edtInput.getText().toString());
                break;
        }
        // Every click, OK or Cancel, dismisses the dialog after any callback has run.
        cancel();
    }
}
