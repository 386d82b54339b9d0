// Stand-in for the audience ads SDK's AdIconView: a plain view where a native ad's icon would go.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
