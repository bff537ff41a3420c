/*
 * Opens Home's rename popup from each edit icon and checks it starts with the current name, then
 * confirms a new one. The new name must appear on Home and in the color row found by the colour's
 * id, read straight from the database.
 */
package com.example.test02;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.EditText;

import com.example.test02.db.DBOpenHelper;

import org.junit.Test;

// Job 5: rename the standard or the sample in the popup of Home's edit icons
public class RenameJobTest extends JobTest {
    @Test
    public void renamesStandardAndSample() {
        connect();
        measure(R.id.imgbtn_test_standard, 0.5f, 20, 21, 23);
        measure(R.id.imgbtn_test_sample, 0.5f, 21, 22, 24);

        rename(R.id.imgv_edit_standard, "标样001", "Red paint");
        assertEquals("Red paint", text(R.id.tv_edit_standard));
        assertEquals("Red paint", storedName(MainActivity.g_standard._id));

        // a new name keeps its first 10 characters
        rename(R.id.imgv_edit_sample, "试样001", "Red paint 2nd");
        // Of the thirteen characters, ten are kept, including the trailing space.
        assertEquals("Red paint ", text(R.id.tv_edit_sample));
        assertEquals("Red paint ", storedName(MainActivity.g_sampleColors.get(0)._id));
    }

    private void rename(int icon, String oldName, String newName) {
        click(icon);
        EditText name = shown(R.id.et_edit_colorname);
        assertEquals(oldName, name.getText().toString());
        name.setText(newName);
        click(R.id.btn_edit_colorname_okay);
    }

    private static String storedName(String id) {
        try (Cursor c = DBOpenHelper.getInstance().getReadableDatabase().rawQuery("select name from color where id = ?", new String[]{id})) {
            c.moveToNext();
            return c.getString(0);
        }
    }
}
