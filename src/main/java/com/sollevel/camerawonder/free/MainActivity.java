/*
 * Full-screen home screen that offers three modes (camera filters, collage, edit) plus a settings
 * panel. A click on a mode stores the clicked view id, disables the mode panels and plays an exit
 * animation on all four panels. When the top panel's animation ends, the stored id picks the
 * activity to start and all panels are hidden. onResume re-enables and shows them again, so the
 * screen is usable on return. The settings panel opens a dialog with rate, share and
 * privacy-policy actions.
 */
package com.sollevel.camerawonder.free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.keyvju.hjhjhehe.AaaaaaaaXungPhong;
import com.sollevel.camerawonder.free.camerafilters.MainCameraActivity;
import com.sollevel.camerawonder.free.collage.ActivityChooseImage;
import com.sollevel.camerawonder.free.edits.ActivityChooseOneImage;
import com.sollevel.camerawonder.free.ultils.UltilsMethod;

import company.librate.DialogFiveStars;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Order matters: lnlMode[i] plays arrAnimation.get(i), so these three map to the top, right and
     * left animations.
     */
    private int[] idLnlMode = new int[]{R.id.lnlCameraFilter, R.id.lnlCollage, R.id.lnlEdit};
    private LinearLayout[] lnlMode;
    private int viewChoose;
    private UltilsMethod ultilsMethod;
    private ArrayList<Animation> arrAnimation = new ArrayList<>();
    private LinearLayout lnlSetting;
    private DialogFiveStars fiveStarsDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws
        // a runtime exception, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // initView calls findViewById, so it must run after setContentView.
        initView();
        AaaaaaaaXungPhong xp = new AaaaaaaaXungPhong(this);
        xp.xungPhongXungPhong();
    }

    private void initView(){
        ultilsMethod = new UltilsMethod(this);
        fiveStarsDialog = new DialogFiveStars(this, "feedback@mail.example");
        // -1 matches no case in openChosenMode, so nothing opens until a mode is clicked.
        viewChoose = -1;
        // Sized from idLnlMode so that panel index i, view id i and animation i all line up.
        lnlMode = new LinearLayout[idLnlMode.length];
        for(int i=0 ; i < idLnlMode.length;i++){
            lnlMode[i] = (LinearLayout) findViewById(idLnlMode[i]);
            // All three panels share this activity as listener; onClick tells them apart only by
            // view id.
            lnlMode[i].setOnClickListener(this);
        }
        lnlSetting =(LinearLayout) findViewById(R.id.lnlSetting);
        //Load animation từ xml
        arrAnimation.add(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_run_top));
        // Indexes 0 to 2 go to the mode panels in onClick; index 3 (bottom) is played by the
        // settings panel.
        arrAnimation.add(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_run_right));
        arrAnimation.add(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_run_left));
        arrAnimation.add(AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_run_bottom));
        // Only the top animation has a listener, so navigation runs once per click, timed solely
        // by the end of lnlMode[0]'s animation.
        arrAnimation.get(0).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openChosenMode();
                // The panels stay hidden behind the launched activity; onResume is what makes them
                // visible again.
                lnlSetting.setVisibility(View.GONE);
                lnlMode[0].setVisibility(View.GONE);
                lnlMode[1].setVisibility(View.GONE);
                lnlMode[2].setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lnlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTask(MainActivity.this);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Undoes setEnabledView(false) from onClick; without it the mode panels would stay
        // unclickable after returning.
        setEnabledView(true);
        lnlSetting.setVisibility(View.VISIBLE);
        lnlMode[0].setVisibility(View.VISIBLE);
        lnlMode[1].setVisibility(View.VISIBLE);
        lnlMode[2].setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View view) {
        // Blocks a second tap during the animation from restarting the animations or overwriting
        // viewChoose; only the three mode panels are disabled, not lnlSetting.
        setEnabledView(false);
        // Read later by openChosenMode when the top animation ends, not here.
        viewChoose = view.getId();
        for(int i =0;i<lnlMode.length;i++){
            // i runs 0 to 2, so the top, right and left animations go to camera filter, collage
            // and edit in that order.
            lnlMode[i].startAnimation(arrAnimation.get(i));
        }
        lnlSetting.startAnimation(arrAnimation.get(3));
    }

    private void setEnabledView(boolean enabled){
        for(LinearLayout mode : lnlMode){
            mode.setEnabled(enabled);
           }
    }

    private void openChosenMode(){
        // Any id other than the three mode panels, including the initial -1, falls through and
        // starts nothing.
        switch (viewChoose){
            case R.id.lnlCameraFilter:
                Intent intentCamera = new Intent();
                intentCamera.setClass(this, MainCameraActivity.class);
                startActivity(intentCamera);
                break;
            case R.id.lnlCollage:
                Intent intentCollage = new Intent();
                intentCollage.setClass(this, ActivityChooseImage.class);
                startActivity(intentCollage);
                break;
            case R.id.lnlEdit:
                Intent intent = new Intent();
                intent.setClass(this, ActivityChooseOneImage.class);
                startActivity(intent);
                break;

        }
    }
    private void showDialogTask(Context context){
        final CharSequence[] options = {getResources().getString(R.string.menu_Rate),
                getResources().getString(R.string.menu_ShareApp),
                "Privacy Policy"

        };
        ContextThemeWrapper ctw;
        // API 11 and up gets a Holo light dialog theme; older devices fall back to the plain light
        // theme without a title bar.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            ctw = new ContextThemeWrapper( context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
        }
        else
        {
            ctw = new ContextThemeWrapper( context, android.R.style.Theme_Light_NoTitleBar );
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctw);

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, not by index. The third item, "Privacy
                // Policy", matches neither string and falls to the else branch, as would any other
                // label.
                if(options[item].equals( getResources().getString(R.string.menu_Rate))){
                    rateMyApplication();

                }else if(options[item].equals( getResources().getString(R.string.menu_ShareApp))){
                    // The shared text is the description string, a space, and the store page
                    // address built from this app's package name.
                    ultilsMethod.shareTextFunction(getResources().getString(R.string.desciption)+" https://play.google.com/store/apps/details?id="+ getPackageName(), MainActivity.this);

                }else{
                    Uri webpage = Uri.parse("https://privacy-policy.example/");
                    Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                    MainActivity.this.startActivity(i);
               }

            }

        }).create().show();
    }

    private void rateMyApplication() {
        // The market scheme is handled by an installed store app; if none is present,
        // startActivity throws ActivityNotFoundException, which is caught and logged, so nothing
        // opens.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
