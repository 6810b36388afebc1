package popup;

import app.activity.PopupActivity;

/**
 * One of the twenty outside-app popup activities PopupActivity.randomPopupClass() picks from.
 */
public class PopupStyleEleven extends PopupActivity {
}
