/*
 * Empty AppCompatActivity subclass that both withdrawal screens here extend.
 */
package withdraw.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
