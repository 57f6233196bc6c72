/*
 * A tappable text chip for a FlowLayout that mirrors a BoxSelectionModel. Clicking flips the
 * model's selected flag, repaints the chip and tells the registered listener. Each constructor
 * runs initialise, which sets padding, margins, text size and the unselected bordered look. A
 * model must be set before the view is clicked, because onClick reads it directly.
 */
package com.briveto.customer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import org.apmem.tools.layouts.FlowLayout;

public class SelectionBox extends AppCompatTextView implements View.OnClickListener {

    public interface SelectionBoxListener{
        void selectionChanged(SelectionBox selectionBox);
    }

    private BoxSelectionModel boxSelectionModel;

    private SelectionBoxListener selectionBoxListener;

    public SelectionBox(Context context) {
        super(context);
        initialise();
    }

    public SelectionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    public SelectionBox(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initialise();
    }

    @Override
    public void onClick(View view) {
        // The model is updated first so that showSelection and the listener both see the new
        // state.
        boxSelectionModel.setSelected(!boxSelectionModel.isSelected());
        showSelection();
        if(selectionBoxListener!=null){
            selectionBoxListener.selectionChanged(this);
        }
    }

    public BoxSelectionModel getBoxSelectionModel() {
        return boxSelectionModel;
    }

    /**
     * Setting a null model leaves the current text unchanged.
     */
    public void setBoxSelectionModel(BoxSelectionModel boxSelectionModel) {
        this.boxSelectionModel = boxSelectionModel;
        if(boxSelectionModel!=null) {
            setText(boxSelectionModel.getContent());
        }
    }

    /**
     * When unselected, this draws a flat white background instead of the bordered drawable. The
     * selected look is the same as in showSelection.
     */
    public void showSelectionWithoutBorder(){
        if(boxSelectionModel!=null) {
            if (!boxSelectionModel.isSelected()) {
                setBackgroundColor(getResources().getColor(R.color.white));
                setTextColor(getResources().getColor(R.color.black));
            } else {
                setBackgroundColor(getResources().getColor(R.color.black));
                setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    public void showSelection(){
        if(boxSelectionModel!=null) {
            if (!boxSelectionModel.isSelected()) {
                // setBackground exists only from API 16, so older devices keep whatever background
                // they already had.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(getResources().getDrawable(R.drawable.blck_border_box));
                }
                setTextColor(getResources().getColor(R.color.black));
            } else {
                setBackgroundColor(getResources().getColor(R.color.black));
                setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    public void setSelectionBoxListener(SelectionBoxListener selectionBoxListener) {
        this.selectionBoxListener = selectionBoxListener;
    }

    private void initialise(){
        int pad_4 = dpToPx(4);

        int pad_8 = dpToPx(8);
        // Horizontal padding is twice the vertical padding: at density 2 this gives 32px left and
        // right and 16px top and bottom.
        setPadding(pad_8*2,pad_8,pad_8*2,pad_8);

        // These are FlowLayout's layout params, so the view expects to be added to a FlowLayout
        // parent.
        FlowLayout.LayoutParams llp=new FlowLayout.LayoutParams(
                FlowLayout.LayoutParams.WRAP_CONTENT,
                FlowLayout.LayoutParams.WRAP_CONTENT);

        llp.setMargins(pad_4, pad_4, pad_4, pad_4);
        setLayoutParams(llp);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(getResources().getDrawable(R.drawable.blck_border_box));
        }
        setTextColor(getResources().getColor(R.color.black));
        setOnClickListener(this);
    }

    public int dpToPx(int dp)
    {
        // Uses the system display density and truncates the result; at density 2.75, 4dp gives
        // 11px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
