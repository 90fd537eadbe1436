/*
 * Base activity that creates a toast helper and a loading dialog in onCreate. On every
 * setContentView(int) it fills fields marked @ViewInject with the views found by their ids. For
 * each such field it also looks up the public methods named by the annotation's click and
 * itemClick values. When both the view and the method exist, it sets listeners that call the
 * method on this activity by reflection.
 */
package com.software.yangshengmall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import aym.view.toast.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

import telromex.util.used.view.view.MyLoadingDataDialogManager;

/**
 * 所有界面的基类：提示框、加载框，setContentView 之后注入 @ViewInject 字段及其点击方法
 */
public class IntrusionActivity extends Activity {
    protected Toast toast;
    protected MyLoadingDataDialogManager loadingToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = new Toast(this);
        loadingToast = MyLoadingDataDialogManager.init(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Walks from the runtime class up to, but not including, this class, so annotated fields
        // in intermediate subclasses are injected too. Fields declared in this class itself are
        // never scanned.
        for (Class<?> c = getClass(); c != IntrusionActivity.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View v = findViewById(vi.id());
                try {
                    f.setAccessible(true);
                    // If the id is not in the layout, the field is set to null and both listener
                    // steps below are skipped.
                    f.set(this, v);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                final Method click = method(vi.click(), View.class);
                if (v != null && click != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            call(click, view);
                        }
                    });
                }
                final Method itemClick = method(vi.itemClick(), AdapterView.class, View.class, int.class, long.class);
                // The view is cast to AdapterView only when a matching item-click method exists.
                // Any other view type then throws ClassCastException here.
                if (v != null && itemClick != null) {
                    ((AdapterView<?>) v).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            call(itemClick, parent, view, position, id);
                        }
                    });
                }
            }
        }
    }

    /** 本类的公开方法，没有时返回 null */
    private Method method(String name, Class<?>... types) {
        try {
            // An empty name means no handler. getMethod finds only public methods of the runtime
            // class or its supertypes, with exactly these parameter types.
            return name.length() == 0 ? null : getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private void call(Method m, Object... args) {
        try {
            // An exception thrown by the handler comes back wrapped in InvocationTargetException
            // and is rethrown as an unchecked exception.
            m.invoke(this, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
