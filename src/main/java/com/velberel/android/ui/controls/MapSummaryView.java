/*
 * Card summarizing a branch on a map, with a title, a description, a logo and three travel-mode
 * buttons (car, train, walk). Constructors inflate the layout and find the children. Callers then
 * set the texts and logo, attach a click listener to each button, and mark the chosen mode with
 * setSelected, which swaps the matching button to its highlighted drawable.
 */
package com.velberel.android.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberel.android.R;

public class MapSummaryView extends FrameLayout {
    private TextView branchDescription;
    private TextView branchTitle;
    private ImageView logoView;
    private ImageButton driveButton;
    private View.OnClickListener driveListener;
    private ImageButton trainButton;
    private View.OnClickListener trainListener;
    private ImageButton walkButton;
    private View.OnClickListener walkListener;

    public MapSummaryView(Context context) {
        super(context);
        init();
    }

    public MapSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Must run before any setter, since every setter writes straight to a view found here.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.control_map_summary, this);
        driveButton = (ImageButton) findViewById(R.id.car);
        trainButton = (ImageButton) findViewById(R.id.train);
        walkButton = (ImageButton) findViewById(R.id.walk);
        logoView = (ImageView) findViewById(R.id.adress_logo);
        branchDescription = (TextView) findViewById( R.id.description);
        branchTitle = (TextView) findViewById( R.id.branch_title);
    }

    public void setLogo(Bitmap logo)  {
        logoView.setImageBitmap(logo);
    }

    /**
     * A View holds one click listener, so a later call replaces the earlier one. The same holds
     * for the train and walk setters.
     */
    public void setDriveClickListener(View.OnClickListener listener)  {
        driveButton.setOnClickListener(listener);
    }

    public void setTrainClickListener(View.OnClickListener listener) {
        trainButton.setOnClickListener(listener);
    }

    public void setWalkClickListener(View.OnClickListener listener) {
        walkButton.setOnClickListener(listener);
    }

    public void setDescriptionText(String text) {
        branchDescription.setText(text);
    }

    public void setTitle(String title) {
        branchTitle.setText(title);
    }

    /**
     * Expects "transit", "walking" or "driving". Each case sets all three buttons, so only the
     * chosen one shows its _over drawable; for example, "walking" resets car and train and
     * highlights walk. Any other string changes nothing, and a null mode throws
     * NullPointerException from the string switch.
     */
    public void setSelected(String mode) {
        switch (mode) {
            case "transit":
                driveButton.setImageDrawable(getResources().getDrawable(R.drawable.car));
                trainButton.setImageDrawable(getResources().getDrawable(R.drawable.train_over));
                walkButton.setImageDrawable(getResources().getDrawable(R.drawable.walk));
                return;
            case "walking":
                driveButton.setImageDrawable(getResources().getDrawable(R.drawable.car));
                trainButton.setImageDrawable(getResources().getDrawable(R.drawable.train));
                walkButton.setImageDrawable(getResources().getDrawable(R.drawable.walk_over));
                return;
            case "driving":
                driveButton.setImageDrawable(getResources().getDrawable(R.drawable.car_over));
                trainButton.setImageDrawable(getResources().getDrawable(R.drawable.train));
                walkButton.setImageDrawable(getResources().getDrawable(R.drawable.walk));
                return;
            default:
                return;
        }
    }
}
