package com.bumptech.glide;

import resource.Resource;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import chat.ChatFragment;

import com.aldevel.android.ImageRequestManager;

import drawable.DrawableResource;

import editor.EditorActionListener;

import io.sentry.s0_2;

import load.Options;

import report.Report;

import values.Defaults;

import java.io.Serializable;
import java.util.List;

// Library bodies that R8 had merged into GeneratedRequestManagerFactory; nothing of the app reaches them. Left out of the build.
final class GeneratedRequestManagerFactoryLibraryCases implements manager.RequestManagerFactory, transcode.Transcoder, EditorActionListener, callback.Callback, org.jaxen.c_2, io.sentry.clientreport.f_2, profile.DiagnosticsCallback, pool.Resetter, provider.Provider {
    /**
     * Builds a path holding one straight segment from the start point to the end point.
     */
    public static Path l(float startX, float startY, float endX, float endY) {
        // Calling moveTo first makes the line start at the start point rather than at the origin.
        // For example, l(0, 0, 10, 5) gives one segment from (0,0) to (10,5).
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * This and the other callbacks with empty bodies ignore their events.
     */
    @Override
    public void a() {
    }

    @Override
    public void b(io.sentry.clientreport.d_2 orientation, Report data) {
    }

    @Override
    public void c(io.sentry.clientreport.d_2 orientation, io.sentry.f_2 data) {
    }


    // Codes 6, 7 and 8 are failures and carry the causing throwable.
    @Override
    public void e(int resultCode, Serializable obj) {
        String resultName;
        // Code 9 has no name, while 10 and 11 report skip-file results.
        switch (resultCode) {
            case 1:
                resultName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            // Unlisted codes, such as 9, are still logged, but with an empty message.
            default:
                resultName = "";
                break;
        }
        // Only these codes read obj, and the cast requires it to be a Throwable; any other type
        // throws ClassCastException here.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            // A null obj passes the cast and logs without a stack trace.
            Log.e("ProfileInstaller", resultName, (Throwable) obj);
        } else {
            // Success codes and unknown codes log at debug level, and obj is ignored.
            Log.d("ProfileInstaller", resultName);
        }
    }


    @Override
    public void g(io.sentry.clientreport.d_2 orientation, s0_2 data) {
    }

    @Override
    public Object get() {
        // This returns whatever the static field Defaults.value holds at the time of the call.
        return Defaults.value;
    }

    /**
     * Empties the given list in place; obj must be a List.
     */
    @Override
    public void h(Object obj) {
        ((List) obj).clear();
    }

    @Override
    public void i() {
        // The message is fixed, and no argument is read.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public Report j(Report providerInfo) {
        // This is the identity: the same Report is returned unchanged.
        return providerInfo;
    }

    /**
     * Always returns null, whatever value is passed.
     */
    public Object k(com.google.android.gms.common.api.s_2 value) {
        return null;
    }
}
