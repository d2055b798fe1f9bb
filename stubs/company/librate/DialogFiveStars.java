// Stands in for the company.librate rate-dialog library (DialogFiveStars), which no registry serves.
package company.librate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars: four or five open the store page, fewer open a feedback e-mail.
 */
public class DialogFiveStars extends Dialog {
    private final String feedbackEmail;
    private final TextView[] stars = new TextView[5];

    public DialogFiveStars(Context context, String feedbackEmail) {
        super(context);
        this.feedbackEmail = feedbackEmail;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(context);
        title.setText("Rate this app");
        title.setTextSize(20);
        root.addView(title);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < stars.length; i++) {
            final int rating = i + 1;
            stars[i] = new TextView(context);
            stars[i].setText("\u2605");
            stars[i].setTextSize(36);
            stars[i].setTextColor(Color.LTGRAY);
            stars[i].setPadding(8, 8, 8, 8);
            stars[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rate(rating);
                }
            });
            row.addView(stars[i]);
        }
        root.addView(row);
        setContentView(root);
    }

    private void rate(int rating) {
        for (int i = 0; i < stars.length; i++) {
            stars[i].setTextColor(i < rating ? Color.rgb(255, 193, 7) : Color.LTGRAY);
        }
        Context context = getContext();
        Intent intent;
        if (rating >= 4) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback (" + rating + "/5)");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        dismiss();
    }
}
