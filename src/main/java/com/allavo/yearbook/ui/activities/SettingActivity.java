/*
 * Settings screen that reads and writes user preferences through Prefs, opens child screens for
 * location, export and file selection, and backs up or restores notes on background tasks. Click
 * listeners set up in onCreate open single-choice dialogs; each choice is stored and mirrored into
 * its TextView, and the shared levelDialog field holds whichever dialog was built most recently so
 * the item handler can dismiss it. Backup and restore start only after the storage permissions are
 * granted and FileSelectActivity returns a path to onActivityResult, which then runs setBackup or
 * setRestore with that path. Both tasks report progress into their own ProgressDialog and return
 * an integer status that onPostExecute turns into a toast. Restore also saves each new note and
 * schedules its reminders through setAlarm.
 */
package com.allavo.yearbook.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.allavo.yearbook.AppEncryption;
import com.allavo.yearbook.Models.NoteBackupEncrypt;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.ReminderModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.brodcasts.YearBookBrodcastReciver;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.DateTimeNotificationUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.joda.time.DateTime;

public class SettingActivity extends BaseNotMenuActivity {
    LinearLayout notificationSetting, sortSetting, backupSetting, locationSetting, oghatSetting, commentBazzar, Export;
    /**
     * Both hold 0 or 1 and are used as indexes into Consts.notifi_items and Consts.sort_items;
     * each is reloaded from Prefs before its dialog opens.
     */
    int notifiStatus = 0, sortStatus = 0;
    TextView notificationTXT, sortTXT, oghatTypeTextView, location, generic;
    /**
     * Holds one of seven stored keys such as "Tehran" or "Jafari"; the default when nothing is
     * stored is "Tehran".
     */
    String oghatType = "";
    /**
     * Reassigned by every dialog built on this screen; item handlers dismiss it, which works
     * because the dialog being clicked is the one assigned last.
     */
    private AlertDialog levelDialog;

    private ImageButton mBackBtn;
    private TextView mTitle;
    /**
     * One dialog per task, built once in onCreate and reused across runs; each task resets its
     * progress before showing it.
     */
    public ProgressDialog setBackupProgress, restoreBackupProgress;
    DateTimeNotificationUtils dateTimeNotificationUtils;
    /**
     * Rebuilt for every entry read by setRestore and holds the reminders of the note currently
     * being restored.
     */
    List<ReminderModel> reminderModelList;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_setting;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Horizontal, determinate bar that the back key cannot dismiss; its maximum is set later
        // to the number of notes being written.
        setBackupProgress = new ProgressDialog(SettingActivity.this);
        setBackupProgress.setMessage("در حال تهیه نسخه پشتیبان...");
        setBackupProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setBackupProgress.setIndeterminate(false);
        setBackupProgress.setProgress(0);
        setBackupProgress.setCancelable(false);
        // cancel(false) only sets the task's cancelled flag without interrupting the thread, so
        // doInBackground stops at its next loop check. BackupThread is set before this dialog can
        // appear, because only setBackup.onPreExecute shows it.
        setBackupProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setBackupProgress.cancel();
                BackupThread.cancel(false);
            }
        });


        // Works on a 0 to 100 percent scale, set in setRestore.onPreExecute, because restore
        // progress comes from the input stream rather than a note count.
        restoreBackupProgress = new ProgressDialog(SettingActivity.this);
        restoreBackupProgress.setMessage("در حال بازیابی یادداشت ها...");
        restoreBackupProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        restoreBackupProgress.setIndeterminate(false);
        restoreBackupProgress.setProgress(0);
        restoreBackupProgress.setCancelable(false);
        // Same cancel pattern as backup: the flag is checked before each entry, so entries already
        // saved stay in the database.
        restoreBackupProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restoreBackupProgress.cancel();
                RestoreThread.cancel(false);
            }
        });

        // Used by the notification dialog to re-run the date notification after its setting
        // changes.
        dateTimeNotificationUtils = new DateTimeNotificationUtils(this);


        notificationTXT = (TextView) findViewById(R.id.notificationTXT);
        sortTXT = (TextView) findViewById(R.id.sortTXT);

        Export = (LinearLayout) findViewById(R.id.export);
        Export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(SettingActivity.this, ExportPdfExelActivity.class);
                startActivity(i);
            }
        });

        // 0 selects the first label and any other stored value selects the second; the same rule
        // is applied again when the dialogs change the value.
        notifiStatus = Prefs.getInt("notifiStatus", 0);
        sortStatus = Prefs.getInt("sortStatus", 0);
        if (notifiStatus == 0) notificationTXT.setText("نمایش داده شود");
        else notificationTXT.setText("نمایش داده نشود");

        if (sortStatus == 0) sortTXT.setText(Consts.sort_items[0]);
        else sortTXT.setText(Consts.sort_items[1]);

        generic = (TextView) findViewById(R.id.generic);
        notificationSetting = (LinearLayout) findViewById(R.id.notification);
        locationSetting = (LinearLayout) findViewById(R.id.location);
        sortSetting = (LinearLayout) findViewById(R.id.sort);
        backupSetting = (LinearLayout) findViewById(R.id.backup);
        oghatSetting = (LinearLayout) findViewById(R.id.oghat_type);
        oghatTypeTextView = (TextView) findViewById(R.id.oghat_typeTXT);
        location = (TextView) findViewById(R.id.locationTXT);
        commentBazzar = (LinearLayout) findViewById(R.id.comment_type);

        // Maps the stored key to its index in Consts.oghat_type_items: Jafari 0, MWL 1, ISNA 2,
        // Egypt 3, Makkah 4, Karachi 5, Tehran 6. This chain, the one in the click handler and the
        // switch below must stay in step with that list's order; an unknown key leaves the label
        // as laid out.
        oghatType = Prefs.getString("oghatType", "Tehran");
        if (oghatType.equals("Tehran"))
            oghatTypeTextView.setText(Consts.oghat_type_items[6].toString());
        else if (oghatType.equals("Karachi"))
            oghatTypeTextView.setText(Consts.oghat_type_items[5].toString());
        else if (oghatType.equals("Makkah"))
            oghatTypeTextView.setText(Consts.oghat_type_items[4].toString());
        else if (oghatType.equals("Egypt"))
            oghatTypeTextView.setText(Consts.oghat_type_items[3].toString());
        else if (oghatType.equals("ISNA"))
            oghatTypeTextView.setText(Consts.oghat_type_items[2].toString());
        else if (oghatType.equals("Jafari"))
            oghatTypeTextView.setText(Consts.oghat_type_items[0].toString());
        else if (oghatType.equals("MWL"))
            oghatTypeTextView.setText(Consts.oghat_type_items[1].toString());

        commentBazzar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the checked package is installed, an ACTION_EDIT intent aimed at that
                // package opens this app's details page; otherwise only a toast is shown.
                if (AndroidUtilities.isPackageExisted("com.farsitel.bazaar", SettingActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("bazaar://details?id=com.allavo.yearbook"));
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);
                } else
                    Toast.makeText(SettingActivity.this, "برنامه ی کافه بازار در تلفن همراه شما نصب نیست!", Toast.LENGTH_LONG).show();


            }
        });

        oghatSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0 for an unrecognised key, so the dialog then preselects the first entry.
                int selected_item = 0;
                oghatType = Prefs.getString("oghatType", "Tehran");
                if (oghatType.equals("Tehran")) selected_item = 6;
                else if (oghatType.equals("Karachi")) selected_item = 5;
                else if (oghatType.equals("Makkah")) selected_item = 4;
                else if (oghatType.equals("Egypt")) selected_item = 3;
                else if (oghatType.equals("ISNA")) selected_item = 2;
                else if (oghatType.equals("Jafari")) selected_item = 0;
                else if (oghatType.equals("MWL")) selected_item = 1;

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("شیوه محاسبه اوقات شرعی");
                builder.setSingleChoiceItems(Consts.oghat_type_items, selected_item, new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        oghatTypeTextView.setText(Consts.oghat_type_items[which].toString());
                        // Inverse of the mapping above: for example, picking index 2 stores
                        // "ISNA", which maps back to index 2 the next time the dialog opens.
                        switch (which) {
                            case 0:
                                Prefs.putString("oghatType", "Jafari");
                                break;
                            case 1:
                                Prefs.putString("oghatType", "MWL");
                                break;
                            case 2:
                                Prefs.putString("oghatType", "ISNA");
                                break;
                            case 3:
                                Prefs.putString("oghatType", "Egypt");
                                break;
                            case 4:
                                Prefs.putString("oghatType", "Makkah");
                                break;
                            case 5:
                                Prefs.putString("oghatType", "Karachi");
                                break;
                            case 6:
                                Prefs.putString("oghatType", "Tehran");
                                break;
                        }
                        levelDialog.dismiss();
                    }
                });
                levelDialog = builder.create();
                levelDialog.show();
            }
        });

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.setting_page_title);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Position matters: the menu handler treats index 0 as backup and any other index as
        // restore.
        backupList = new ArrayList<>();
        backupList.add("تهیه نسخه پشتیبان");
        backupList.add("بازیابی اطلاعات");

        backupSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The result comes back through onRequestPermissionsResult, which hands it to
                // PermissionsManager so that onGranted or onDenied below is called.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SettingActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        CharSequence listItems[] = backupList.toArray(new String[backupList.size()]);
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                        builder.setTitle("تهیه نسخه پشتیبان از یادداشت ها");
                        builder.setItems(listItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Both choices open FileSelectActivity at the external storage
                                // root; selectStyle 4 with request 123 leads to a backup, and
                                // selectStyle 1 with request 124 leads to a restore in
                                // onActivityResult.
                                if (i == 0) {
                                    Intent intent = new Intent(SettingActivity.this, FileSelectActivity.class);
                                    intent.putExtra("extraPath", Environment.getExternalStorageDirectory().getAbsolutePath());
                                    intent.putExtra("selectStyle", 4);
                                    startActivityForResult(intent, 123);
                                } else {
                                    Intent intent = new Intent(SettingActivity.this, FileSelectActivity.class);
                                    intent.putExtra("extraPath", Environment.getExternalStorageDirectory().getAbsolutePath());
                                    intent.putExtra("selectStyle", 1);
                                    startActivityForResult(intent, 124);
                                }

                            }
                        });
                        levelDialog = builder.create();
                        levelDialog.show();

                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(SettingActivity.this, "برای استفاده از این بخش حتما باید دسترسی ها را قبول کنید!", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });


        sortSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The stored index preselects the current choice, so 0 or 1 must match the order
                // of Consts.sort_items.
                sortStatus = Prefs.getInt("sortStatus", 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("نحوه ی مرتب سازی یادداشت ها");
                builder.setSingleChoiceItems(Consts.sort_items, sortStatus, new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Prefs.putInt("sortStatus", 0);
                                break;
                            case 1:
                                Prefs.putInt("sortStatus", 1);
                                break;
                        }

                        if (which == 0)
                            sortTXT.setText(Consts.sort_items[0]);
                        else sortTXT.setText(Consts.sort_items[1]);
                        levelDialog.dismiss();
                    }
                });
                levelDialog = builder.create();
                levelDialog.show();
            }
        });

        notificationSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifiStatus = Prefs.getInt("notifiStatus", 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("نمایش تاریخ در نوتیفیکیشن؟");
                builder.setSingleChoiceItems(Consts.notifi_items, notifiStatus, new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index is stored unchanged, so stored value and list position
                        // are the same number.
                        switch (which) {
                            case 0:
                                Prefs.putInt("notifiStatus", 0);
                                break;
                            case 1:
                                Prefs.putInt("notifiStatus", 1);
                                break;
                        }
                        if (which == 0)
                            notificationTXT.setText("نمایش داده شود");
                        else notificationTXT.setText("نمایش داده نشود");

                        // Called after the preference is written so the notification is rebuilt
                        // with the new choice.
                        dateTimeNotificationUtils.notify_date();

                        levelDialog.dismiss();
                    }
                });
                levelDialog = builder.create();
                levelDialog.show();
            }
        });

        // setLocation 0 means nothing chosen; otherwise locationType 1 shows the stored city name
        // and any other type shows coordinates, e.g. "Lat:35.7 Lng:51.4". onActivityResult repeats
        // this logic, so both must change together.
        if (Prefs.getInt("setLocation", 0) == 0) location.setText("انتخاب نشده!");
        else if (Prefs.getInt("locationType", 1) == 1)
            location.setText(Prefs.getString("citie", "تهران"));
        else
            location.setText("Lat:" + Prefs.getFloat("lat", 0.0f) + " Lng:" + Prefs.getFloat("lng", 0.0f));

        locationSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SettingActivity.this, SettingChangeLocationActivity.class);
                // Request code 1 makes onActivityResult re-read the location label whatever result
                // the child screen returns.
                startActivityForResult(i, 1);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands RESULT_OK with extra "result" set to "1" to whatever screen started this one.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "1");
        setResult(Activity.RESULT_OK, returnIntent);

    }

    // alarmDate is a Persian date and time in the form "year-month-day@hour:minute"
    public void setAlarm(long alarmID, long noteId, String alarmDate, String alarmType) {
        // Example "1403-05-12@14:30": the date half splits on "-" into 1403, 5 and 12 and the time
        // half on ":" into 14 and 30. The Persian date is converted by DateConverter, and the
        // converted civil date is combined with 14:30:00.000.
        String date[] = alarmDate.split("@");
        String stringDate = date[0];
        String stringTime = date[1];

        String dateNumbers[] = stringDate.split("-");
        String timeNumbers[] = stringTime.split(":");
        PersianDate persianDate = new PersianDate(Integer.parseInt(dateNumbers[0]), Integer.parseInt(dateNumbers[1]), Integer.parseInt(dateNumbers[2]));
        CivilDate civilDate = DateConverter.persianToCivil(persianDate);


        DateTime alarmDateTime = new DateTime(civilDate.getYear(), civilDate.getMonth(), civilDate.getDayOfMonth(),
                Integer.parseInt(timeNumbers[0]), Integer.parseInt(timeNumbers[1]), 0, 0);

        // The type sets how early the alarm fires: ONTIME keeps the note time, while 10M, 30M, 1H
        // and 1D subtract that amount. With "30M", 14:30 becomes 14:00 on the same civil date.
        if (alarmType.equals("ONTIME")) {
        } else if (alarmType.equals("10M")) {
            alarmDateTime = alarmDateTime.minusMinutes(10);
        } else if (alarmType.equals("30M")) {
            alarmDateTime = alarmDateTime.minusMinutes(30);
        } else if (alarmType.equals("1H")) {
            alarmDateTime = alarmDateTime.minusHours(1);
        } else if (alarmType.equals("1D")) {
            alarmDateTime = alarmDateTime.minusDays(1);
        } else {
            // A reminder type this version doesn't know sets no alarm.
            return;
        }
        DateTime currentDateTime = new DateTime();

        // If the shifted time is already earlier than now, for example a 1D reminder for a note
        // due later today, nothing is scheduled.
        if (alarmDateTime.getMillis() < currentDateTime.getMillis()) {
            return;
        }

        // The broadcast carries action "reminder" and the note id as a string extra, so the
        // receiver can find the note.
        Intent backIntent = new Intent(SettingActivity.this, YearBookBrodcastReciver.class);
        backIntent.setAction("reminder");
        backIntent.putExtra("note_id", noteId + "");
        // The reminder id, cast to int, is the request code. A later call with the same id
        // resolves to the same PendingIntent, FLAG_UPDATE_CURRENT replaces its extras, and
        // AlarmManager replaces the earlier alarm for it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) alarmID, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
        // From KitKat on, set may deliver alarms inexactly, so setExact is used there to fire at
        // the computed millisecond.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarm.setExact(AlarmManager.RTC_WAKEUP, alarmDateTime.getMillis(), pendingIntent);
        } else alarm.set(AlarmManager.RTC_WAKEUP, alarmDateTime.getMillis(), pendingIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding the PermissionsResultAction given in the backup click handler
        // would not be called.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 ignores resultCode and simply reloads the label from Prefs, where the location
        // screen stores its choice.
        if (requestCode == 1) {


            if (Prefs.getInt("setLocation", 0) == 0) location.setText("انتخاب نشده!");
            else if (Prefs.getInt("locationType", 1) == 1)
                location.setText(Prefs.getString("citie", "تهران"));
            else
                location.setText("Lat:" + Prefs.getFloat("lat", 0.0f) + " Lng:" + Prefs.getFloat("lng", 0.0f));

        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            // The path from FileSelectActivity arrives in the "pathResult" extra.
            if (data.getStringExtra("pathResult") != null) {

                String url = data.getStringExtra("pathResult");
                // A new task is created for each run because an AsyncTask instance can execute
                // only once. execute calls onPreExecute on this thread before returning, so the
                // resets below apply to the dialog already shown.
                BackupThread = new setBackup();
                BackupThread.execute(url);
                setBackupProgress.setSecondaryProgress(0);
                setBackupProgress.setProgress(0);

            }
        } else if (requestCode == 124 && resultCode == RESULT_OK) {
            String url = data.getStringExtra("pathResult");
            RestoreThread = new setRestore();
            RestoreThread.execute(url);
            restoreBackupProgress.setSecondaryProgress(0);
            restoreBackupProgress.setProgress(0);
        }

    }

    /**
     * The two task fields stay null until the first backup or restore and then hold the latest
     * task, which the dialogs' cancel buttons act on.
     */
    List<String> backupList;
    setBackup BackupThread = null;
    setRestore RestoreThread = null;


    /**
     * Writes notes to a file next to the chosen path; status 1 means success, 2 cancelled, 3 no
     * notes to write and 0 a caught error.
     */
    public class setBackup extends AsyncTask<String, Integer, Integer> {
        String backupName = "";
        File directory = null;

        @Override
        protected void onPreExecute() {
            setBackupProgress.setProgress(0);
            setBackupProgress.show();
        }

        // Writes all notes as a JSON array of encrypted entries into a ".gharar" file
        @Override
        protected Integer doInBackground(final String... params) {
            try {


                // Loads every row of the Note_Dto table at once with a raw query.
                final List<NoteDto> noteDtos = NoteDto.findWithQuery(NoteDto.class,
                        "Select * from Note_Dto");

                // With an empty table the task returns 3 before any file is created.
                if (noteDtos.size() > 0) {


                    Gson gson = new Gson();


                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    int sec = calendar.get(Calendar.SECOND);

                    // Example: "/storage/emulated/0/Notes/mybackup.txt" gives directory
                    // ".../Notes" and name "mybackup.gharar". Only the text before the first dot
                    // is kept, so "my.notes.txt" becomes "my.gharar".
                    String path = params[0];
                    File file = new File(path);
                    directory = new File(String.valueOf(file.getParentFile()));

                    DateConverter.civilToPersian(new CivilDate());

                    backupName = file.getName().split("\\.")[0];
                    backupName = backupName + ".gharar";


                    File backupFile = new File(directory.getPath() + "/" + backupName);
                    // createNewFile does nothing if the file exists, and FileOutputStream then
                    // truncates it, so an older backup with the same name is overwritten.
                    backupFile.createNewFile();

                    FileOutputStream out = null;
                    out = new FileOutputStream(backupFile);

                    // setMax touches a view, so it is posted to the UI thread; the bar then counts
                    // notes, not bytes.
                    SettingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            setBackupProgress.setMax(noteDtos.size());
                        }
                    });

                    // The JSON array is assembled by hand: "[" first, each entry followed by a
                    // comma except the last, then "]". Three notes give [e1,e2,e3], the top-level
                    // array that setRestore opens with beginArray.
                    byte[] b = ("[").getBytes();
                    out.write(b, 0, b.length);


                    for (int i = 0; i < noteDtos.size(); i++) {

                        // Checked before each note; a cancelled run deletes the partly written
                        // file and returns 2.
                        if (this.isCancelled()) {

                            backupFile.delete();
                            out.flush();
                            out.close();
                            return 2;

                        }


                        NoteDto dto = noteDtos.get(i);
                        // Each note becomes JSON, that JSON is encrypted by AppEncryption into a
                        // string, and the string is wrapped in NoteBackupEncrypt and serialised
                        // again. Restoring therefore needs the same AppEncryption to decrypt the
                        // entries.
                        String jsonDto = gson.toJson(dto, new TypeToken<NoteDto>() {
                        }.getType());
                        String encryptedJsonDto = AppEncryption.getEncryption().encrypt(jsonDto);
                        NoteBackupEncrypt noteEncrypted = new NoteBackupEncrypt(encryptedJsonDto);
                        byte[] bytes;
                        if (i == noteDtos.size() - 1) {
                            String jsonNote = gson.toJson(noteEncrypted, new TypeToken<NoteBackupEncrypt>() {
                            }.getType());
                            bytes = jsonNote.getBytes();

                        } else {
                            String jsonNote = gson.toJson(noteEncrypted, new TypeToken<NoteBackupEncrypt>() {
                            }.getType()) + ",";
                            bytes = jsonNote.getBytes();
                        }
                        out.write(bytes, 0, bytes.length);
                        // Reports i + 1 so that the last note brings the bar to its maximum, the
                        // note count.
                        publishProgress(i + 1);
                        // Pauses 100 ms per note, so a backup of 50 notes takes at least five
                        // seconds.
                        Thread.sleep(100);

                    }

                    b = ("]").getBytes();
                    out.write(b, 0, b.length);

                    out.flush();
                    out.close();

                    return 1;
                } else
                    return 3;

            } catch (IOException e) {
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Reached after any caught exception, including a failed write, and shown as the
            // generic error toast.
            return 0;
        }


        @Override
        protected void onPostExecute(Integer result) {
            // Every branch closes the progress dialog; only the toast differs with the status
            // code.
            if (result == 1) {
                setBackupProgress.cancel();

                Toast.makeText(SettingActivity.this, "تهیه نسخه پشتیبان با موفقیت انجام شد!", Toast.LENGTH_SHORT).show();

            } else if (result == 2) {
                setBackupProgress.cancel();

                Toast.makeText(SettingActivity.this, "عملیات لغو شد!", Toast.LENGTH_SHORT).show();

            } else if (result == 3) {
                setBackupProgress.cancel();

                Toast.makeText(SettingActivity.this, "یادداشتی برای ذخیره سازی وجود ندارد!", Toast.LENGTH_SHORT).show();


            } else {
                setBackupProgress.cancel();

                Toast.makeText(SettingActivity.this, "خطا لطفا دوباره تلاش نمایید!", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            setBackupProgress.setProgress(values[0]);
        }

        @Override
        protected void onCancelled(Integer result) {
            setBackupProgress.cancel();

            Toast.makeText(SettingActivity.this, "عملیات لغو شد!", Toast.LENGTH_SHORT).show();


        }


    }

    /**
     * Reads a backup file, saves each note whose GUID is not yet stored and schedules its
     * reminders; status 1 means success, 2 cancelled and 0 a caught error.
     */
    public class setRestore extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(final String... params) {
            try {


                Gson g = new GsonBuilder().create();
                String filePath = params[0];
                File file = new File(filePath);

                FileInputStream inputStream = new FileInputStream(file);

                // The wrapper reports a percentage as the file is consumed, and publishProgress
                // passes it to the 0 to 100 dialog on the UI thread.
                ProgressInputStream in = new ProgressInputStream(inputStream);
                in.addListener(new ProgressInputStream.Listener() {
                    @Override
                    public void onProgressChanged(int percent) {
                        publishProgress(percent);
                    }
                });

                JsonReader reader = null;
                // The file is read one array element at a time; a file that is not a top-level
                // JSON array makes the reader throw, which ends in status 0.
                reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

                reader.beginArray();

                while (reader.hasNext()) {


                    // Notes saved before a cancel remain stored; only the rest of the file is
                    // skipped.
                    if (isCancelled()) {
                        reader.close();
                        return 2;
                    }

                    // Reverses the backup encoding: array element to NoteBackupEncrypt, decrypt
                    // its string, then parse that JSON as a NoteDto.
                    NoteBackupEncrypt encryptedNoteDto = g.fromJson(reader, NoteBackupEncrypt.class);
                    String decryptedNote = AppEncryption.getEncryption().decrypt(encryptedNoteDto.getNoteJson());

                    NoteDto noteDto = g.fromJson(decryptedNote, NoteDto.class);
                    // Only the fields set below are copied into a fresh NoteDto. The date is
                    // normalised with "-" as separator, matching the split that setAlarm performs.
                    NoteDto noteDtoSave = new NoteDto();


                    noteDtoSave.setChecked(noteDto.getChecked());
                    noteDtoSave.setDate(AndroidUtilities.getDateStandardFormat(noteDto.getDate(), "-"));
                    noteDtoSave.setDescription(noteDto.getDescription());
                    noteDtoSave.setTime(noteDto.getTime());
                    noteDtoSave.setReminderJson(noteDto.getReminderJson());
                    noteDtoSave.setColor(noteDto.getColor());
                    noteDtoSave.setGUID(noteDto.getGUID());
                    noteDtoSave.setNoteType(noteDto.getNoteType());
                    noteDtoSave.setMessage(noteDto.getMessage());
                    noteDtoSave.setAttachmentsJson(noteDto.getAttachmentsJson());
                    noteDtoSave.setLocation(noteDto.getLocation());

                    // A stored type of 0 is derived from the checked flag: checked 1 gives type 1
                    // and any other value gives 2. A non-zero type is copied as is.
                    if (noteDto.getNoteTypeUser() == 0) {
                        if (noteDto.getChecked() == 1)
                            noteDtoSave.setNoteTypeUser(1);
                        else
                            noteDtoSave.setNoteTypeUser(2);
                    } else {
                        noteDtoSave.setNoteTypeUser(noteDto.getNoteTypeUser());
                    }

                    // Notes whose GUID already exists are skipped
                    List<NoteDto> noteDtos = NoteDto.find(NoteDto.class, "GUID = ?", noteDtoSave.getGUID());

                    // Reset for every entry so a note without reminder JSON schedules nothing;
                    // otherwise the JSON is parsed as a list of ReminderModel.
                    reminderModelList = new ArrayList<>();
                    if (noteDtoSave.getReminderJson() != null && !noteDtoSave.getReminderJson().isEmpty()) {
                        reminderModelList = g.fromJson(noteDtoSave.getReminderJson(), new TypeToken<List<ReminderModel>>() {
                        }.getType());
                    }
                    // An empty match list means the GUID is new; a null result is handled like no
                    // match.
                    if (noteDtos != null) {
                        if (noteDtos.size() <= 0) {
                            // Saved before scheduling so that getId returns the new row id used in
                            // the alarm's intent. Notes with checked 1 are saved but get no
                            // alarms.
                            noteDtoSave.save();
                            if (noteDtoSave.getChecked() != 1)
                                for (ReminderModel reminderModel : reminderModelList) {
                                    // Date and time are joined with "@" into the form setAlarm
                                    // parses, and each reminder's Id becomes that alarm's request
                                    // code.
                                    setAlarm(reminderModel.Id, noteDtoSave.getId(), noteDtoSave.getDate() + "@" + noteDtoSave.getTime(), reminderModel.Type);
                                }
                        }

                    } else {
                        noteDtoSave.save();
                        if (noteDtoSave.getChecked() != 1)
                            for (ReminderModel reminderModel : reminderModelList) {
                                setAlarm(reminderModel.Id, noteDtoSave.getId(), noteDtoSave.getDate() + "@" + noteDtoSave.getTime(), reminderModel.Type);
                            }
                    }
                }

                // Closing the JsonReader also closes the reader and streams it wraps.
                reader.close();

                return 1;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (IllegalStateException | JsonParseException e) {
                e.printStackTrace();
            }
            // Caught exceptions end here with status 0; notes saved before the failure stay
            // stored.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Every branch closes the dialog; any status other than 1 or 2 shows the generic error
            // toast.
            if (integer == 1) {
                restoreBackupProgress.cancel();
                Toast.makeText(SettingActivity.this, "بازیابی یادداشت ها با موفقیت انجام شد!", Toast.LENGTH_SHORT).show();
            } else if (integer == 2) {
                restoreBackupProgress.cancel();
                Toast.makeText(SettingActivity.this, "عملیات لغو شد!", Toast.LENGTH_SHORT).show();
            } else {
                restoreBackupProgress.cancel();
                Toast.makeText(SettingActivity.this, "خطا لطفا دوباره تلاش نمایید!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            restoreBackupProgress.setSecondaryProgress(0);
            restoreBackupProgress.setProgress(0);
            // The maximum is 100 because progress arrives as a percentage of the file read.
            restoreBackupProgress.setMax(100);
            restoreBackupProgress.show();
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            // Receives the percentages published from ProgressInputStream's listener.
            restoreBackupProgress.setProgress(values[0]);
        }

        @Override
        protected void onCancelled(Integer result) {
            // AsyncTask calls this instead of onPostExecute once cancel has been requested.
            restoreBackupProgress.cancel();
            Toast.makeText(SettingActivity.this, "عملیات لغو شد!", Toast.LENGTH_SHORT).show();
        }


    }
}
