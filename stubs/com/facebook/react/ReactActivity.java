// Stand-in for React Native's ReactActivity: the React context's current activity while it lives,
// showing a plain root view for the main component.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {
    private ReactApplicationContext mReactContext;

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactContext = ((ReactApplication) getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // Plain text view; React Native mounts JavaScript in a ReactRootView.
        TextView rootView = new TextView(this);
        rootView.setText(getMainComponentName());
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactContext.onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactContext.onHostDestroy();
    }
}
