// A plain stand-in for EaseUI's base screen (com.hyphenate.easeui.ui.EaseBaseActivity): an AppCompatActivity.
package com.hyphenate.easeui.ui;

import androidx.appcompat.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}
