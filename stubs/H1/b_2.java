// Stand-in for the Play billing client's builder: c is the purchases listener, a the pending-purchases params.
package H1;

import android.content.Context;

public class b_2 {
    public billingclient.PurchasesUpdateListener c;
    public C0.w_2 a;

    public b_2(Context context) {}

    public d_2 a() {
        return new d_2(c);
    }
}
