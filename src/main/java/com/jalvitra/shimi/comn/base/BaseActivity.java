package com.jalvitra.shimi.comn.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvitra.shimi.comn.utils.AppLogger;

import java.util.logging.Logger;

/**
 * The screens' base: inflates getLayoutId() as the content, then calls initViews and initEvents
 * with its root. Each screen logs through its own logger (logger / getLogger()).
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final Logger logger = AppLogger.INSTANCE.getLogger(getClass().getSimpleName());

    public Logger getLogger() {
        return logger;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    protected void initEvents(View rootView) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(rootView);
        initViews(rootView, savedInstanceState);
        initEvents(rootView);
    }
}
