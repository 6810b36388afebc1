/*
 * Makes the generic AbstractAQuery usable as a concrete type, so chained calls return
 * WebDialogBuilder; the constructor chosen decides which activity, context or root view it is
 * bound to.
 */
package continue_.webdialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AbstractAQuery;

/**
 * Only forwards each constructor to AbstractAQuery, typed with itself.
 */
public class WebDialogBuilder extends AbstractAQuery<WebDialogBuilder> {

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
