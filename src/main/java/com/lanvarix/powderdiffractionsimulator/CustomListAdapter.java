/*
 * Renders list rows from four parallel string lists that share one position index. Each row gets a
 * title, a mass line and a square badge bitmap, drawn per row, showing the symbol and atomic
 * number on an accent-coloured background.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListAdapter extends ArrayAdapter<String>{

    private final Activity context;
    private final ArrayList<String> itemname;
    private final ArrayList<String> atomicNumber;
    private final ArrayList<String> symbol;
    private final ArrayList<String> massNumber;


    public CustomListAdapter(Activity context, ArrayList<String> itemname, ArrayList<String> atomicNumber, ArrayList<String> symbol, ArrayList<String> massNumber) {

        // Only itemname goes to the superclass, so its length sets the row count. The other three
        // lists must be at least as long, or getView throws IndexOutOfBoundsException.
        super(context, R.layout.list_item, itemname);
        this.context=context;
        this.itemname=itemname;
        this.atomicNumber=atomicNumber;
        this.symbol=symbol;
        this.massNumber=massNumber;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // A new row is inflated on every call and the passed-in view is not reused; with a null
        // root the attachToRoot flag has no effect.
        View rowView=inflater.inflate(R.layout.list_item, null,true);

        TextView txtTitle =  rowView.findViewById(R.id.item);
        ImageView imageView = rowView.findViewById(R.id.icon);
        TextView massTV = rowView.findViewById(R.id.textView1);

        txtTitle.setText(itemname.get(position));
        massTV.setText(" Mass: "+massNumber.get(position));

        int width = 110;
        int height = 110;
        // A fresh 110×110 bitmap is made for each row, and drawPaint fills it entirely with the
        // accent colour before any text is drawn.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context,R.color.colorAccent));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);

        // Text Color
        paint.setColor(Color.WHITE);
        // Text Size
        paint.setAntiAlias(true);
        paint.setTextSize(40);
        // Text Alignment
        paint.setTextAlign(Paint.Align.CENTER);
        // With centred alignment, x marks the text's middle: 110/2 = 55. The baseline sits at 55 +
        // 20 = 75, a little below the vertical centre.
        canvas.drawText(symbol.get(position), width / 2, (height / 2) + 20, paint);

        // Text Color
        paint.setColor(Color.WHITE);
        // Text Size
        paint.setAntiAlias(true);
        paint.setTextSize(29);
        // Text Alignment
        paint.setTextAlign(Paint.Align.CENTER);
        // Also centred at x = 110 - 55 = 55, with its baseline at 110 - 75 = 35, so the smaller
        // atomic number sits above the symbol.
        canvas.drawText(atomicNumber.get(position), width-55, height-75, paint);


        imageView.setImageBitmap(bitmap);

        return rowView;
    }
}
