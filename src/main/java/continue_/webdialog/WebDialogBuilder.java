package continue_.webdialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Only forwards each constructor to ViewBuilder, typed with itself.
 */
public class WebDialogBuilder extends ViewBuilder<WebDialogBuilder> {

    public WebDialogBuilder(Activity act) {
        super(act);
    }

    public WebDialogBuilder(Activity act, View root) {
        super(act, root);
    }

    public WebDialogBuilder(Context c) {
        super(c);
    }

    public WebDialogBuilder(View root) {
        super(root);
    }


}
