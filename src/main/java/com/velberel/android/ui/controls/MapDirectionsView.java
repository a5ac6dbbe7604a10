/*
 * Compound row that inflates a directions layout into itself and exposes setters for a
 * travel-method icon, a directions text and a time text. Every constructor calls init, so the
 * child views are found before any setter can run.
 */
package com.velberel.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberel.android.R;

public class MapDirectionsView
  extends LinearLayout
{
  /**
   * The travel methods that setMethod shows.
   */
  public static final int DRIVING = 0;
  public static final int TRANSIT = 1;
  public static final int WALKING = 2;
  private TextView directionsTextView;
  private ImageView methodView;
  private TextView timeTextView;
  
  public MapDirectionsView(Context context)
  {
    super(context);
    init();
  }
  
  public MapDirectionsView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  public MapDirectionsView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  public void init()
  {
    // Inflating with this view as the root adds the layout's views as its children, which is why
    // findViewById on this view finds them right after.
    LayoutInflater.from(getContext()).inflate(R.layout.control_directions, this);
    methodView = ((ImageView)findViewById(R.id.method));
    directionsTextView = ((TextView)findViewById(R.id.direction));
    timeTextView = ((TextView)findViewById(R.id.time));
  }
  
  /**
   * Maps DRIVING, TRANSIT and WALKING to the car, train and walk icons. Any other value leaves the
   * current icon unchanged.
   */
  public void setMethod(int method)
  {
    if (method == DRIVING) {
      methodView.setImageResource(R.drawable.car);
    } else if (method == TRANSIT) {
      methodView.setImageResource(R.drawable.train);
    } else if (method == WALKING) {
      methodView.setImageResource(R.drawable.walk);
    }
  }
  
  public void setDirectionsText(String text)
  {
    directionsTextView.setText(text);
  }
  
  public void setTimeText(String text)
  {
    timeTextView.setText(text);
  }
}
