/*
 * Shows one fragment as the root of a bare screen: the intent's "modalClass" extra names a
 * fragment class whose static newInstance(boolean) is called by reflection with false. An extra
 * that is missing or not a Class leaves the container empty, and reflection failures are only
 * printed.
 */
package com.aldevel.android;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.core3.FragmentNav;

public class ModalActivity extends AppCompatActivity
{
    @Override
    public final
    void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modal_fragment_container);
        getSupportActionBar().hide();

        final Serializable modalClass = getIntent().getSerializableExtra("modalClass");

        if (modalClass instanceof Class<?>) {
            try {
                Class<?> clazz = (Class<?>) modalClass;
                Method createInstance = clazz.getMethod("newInstance", boolean.class);
                // invoke with a null target needs newInstance to be static, and the result must be
                // a Fragment or the cast throws ClassCastException.
                Fragment fragment = (Fragment) createInstance.invoke(null, false);
                FragmentNav.setRootFragment(this, fragment);
            } catch (final NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }
}
