// Stand-in for the UI toolkit's root view: converts screen positions and replays hover events.
package androidx.compose.ui.platform;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class AndroidComposeView extends View {
    // Whether a hover exit is waiting to be sent, and the event held for it.
    public boolean y0;
    public MotionEvent s0;

    public AndroidComposeView(Context context) {
        super(context);
    }

    // Positions are packed: x's float bits in the high 32 bits, y's in the low 32.
    public long F(long position) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float x = Float.intBitsToFloat((int) (position >>> 32)) - location[0];
        float y = Float.intBitsToFloat((int) position) - location[1];
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }

    public void G(MotionEvent event) {
        dispatchHoverEvent(event);
    }
}
