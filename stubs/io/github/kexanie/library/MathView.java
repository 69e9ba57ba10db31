// Stand-in for io.github.kexanie.library.MathView, which no registry here serves: only the
// members this app calls. No TeX renderer: it shows the formula text it is given as plain text.
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MathView extends TextView {
    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The renderer's configuration; plain text has no use for it. */
    public void config(String config) {
    }

    public void setText(String text) {
        super.setText(text);
    }
}
