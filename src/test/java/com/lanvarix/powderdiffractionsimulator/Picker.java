/*
 * Test helper for QeToolsTest: one method writes a text file under the emulated external storage
 * root, creating its parent folders, and the other completes a file pick. The pick takes the
 * request the caller most recently started for a result, which must be the file picker, builds
 * that picker activity from it, and taps its way down the folder list by name. It then hands the
 * picker's OK result back to the caller, whose result handler then reads the file.
 */
package com.lanvarix.powderdiffractionsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.robolectric.Robolectric;

/** Test helper: writes files to storage and chooses one in the picker the caller opened. */
final class Picker {
    /**
     * Only static helpers, so no instances.
     */
    private Picker() {
    }

    static File write(String relativePath, String contents) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        // Closing the writer flushes the contents before any reader or picker sees the file.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(contents);
        }
        return file;
    }

    /** Steps from the picker's root down to the file, taps it and hands the result back. */
    static void pick(Activity caller, File file) {
        // Consumes the pending for-result start, so the caller's select click must come just
        // before this.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        // The picker's list is taken as the first child of its content view.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Strips the storage root and its separator: ".../mol/water.xyz" becomes "mol/water.xyz",
        // split into "mol" and "water.xyz".
        String relative = file.getPath().substring(Environment.getExternalStorageDirectory().getPath().length() + 1);
        String[] parts = relative.split("/");
        for (int p = 0; p < parts.length; p++) {
            // Folders are listed with a trailing slash, so "mol" is looked for as "mol/" and the
            // file by its bare name.
            String label = p < parts.length - 1 ? parts[p] + "/" : parts[p];
            int position = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i).equals(label)) position = i;
            }
            assertTrue(label + " is not listed", position >= 0);
            // Tapping a folder refills the adapter with that folder's entries for the next part,
            // and tapping the file makes the picker set its result.
            list.performItemClick(null, position, position);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's result intent to the caller as the answer to the same request, as
        // the system would.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }
}
