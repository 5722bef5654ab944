/*
 * Helpers for the player and the song menus: time formatting and percentage conversions for the
 * progress bar, plus ringtone, alarm and share actions. All three actions go through songUri,
 * which copies the raw song to a cache file and exposes it through a FileProvider URI.
 */
package com.quavetia.app.Albasedyousif.utils;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class Utils {

    /**
     * Gives m:ss, or h:mm:ss from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Example: 3723000 ms gives 1 hour, leaving 123000 ms for 2 minutes and 3000 ms for 3
        // seconds, so 1:02:03. Below an hour the minutes are not padded, so 65000 gives 1:05.
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Gives how much of the song is played, 0 to 100.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Long arithmetic keeps currentDuration * 100 from overflowing. The result truncates, so
        // 30500 of 180000 ms gives 16, and a zero or negative total gives 0 rather than dividing
        // by zero.
        return totalDuration > 0 ? (int) (currentDuration * 100 / totalDuration) : 0;
    }

    /**
     * Gives the position in milliseconds for a percentage of the song.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Widening to long before multiplying keeps progress * totalDuration exact; 50 of 180000
        // gives 90000.
        return (int) ((long) progress * totalDuration / 100);
    }

    /**
     * Makes the raw song "package:entry" the default ringtone (kind 0) or alarm (kind 1). Where
     * the app may not write system settings, it opens the screen that lets the user allow it.
     */
    public void setRingtone(Context context, String resourceName, int kind, String title) {
        // Below Android M no grant is checked. From M on, without the grant the method only opens
        // the settings screen and returns, so the caller must run it again after the user allows
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // Kind 0 sets the ringtone; any other value sets the alarm.
        RingtoneManager.setActualDefaultRingtoneUri(context,
                kind == 0 ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_ALARM,
                songUri(context, resourceName));
    }

    /**
     * Opens the share chooser with the raw song "package:entry" and its name.
     */
    public void shareSong(Context context, String resourceName, String songName) {
        Uri uri = songUri(context, resourceName);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(context.getContentResolver().getType(uri));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, songName);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(share, songName);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Copies the raw song into the cache and gives its FileProvider URI, which other apps and the
     * system can read and type as audio (an android.resource URI has no type).
     */
    private Uri songUri(Context context, String resourceName) {
        // The name is the full "package:entry" form, so no default package is passed; a missing
        // resource yields id 0, and the next call then throws.
        int resId = context.getResources().getIdentifier(resourceName, "raw", null);
        TypedValue value = new TypedValue();
        context.getResources().getValue(resId, value, true);
        String path = value.string.toString();
        // For "...:song1" with an .ogg raw file this names cache/songs/song1.ogg, and each call
        // overwrites that same file.
        File file = new File(context.getCacheDir(), "songs/"
                + resourceName.substring(resourceName.indexOf(':') + 1) + path.substring(path.lastIndexOf('.')));
        file.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(resId);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The authority must match a FileProvider registered for the app whose paths cover this
        // cache folder, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
