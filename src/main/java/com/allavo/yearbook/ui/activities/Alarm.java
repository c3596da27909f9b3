/*
 * Shows a reminder for one stored note when launched with a note_id extra: it loads the note,
 * shows a warning dialog with its message and posts a system notification. Tapping the
 * notification reopens MainActivity on the note's date, passed as day, month and year extras. The
 * dialog's confirm button finishes the activity, and onDestroy dismisses the dialog if it still
 * exists. Without extras, only the layout is shown.
 */
package com.allavo.yearbook.ui.activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.R;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

public class Alarm extends BaseNotMenuActivity {


    private PendingIntent pendingIntent;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    Intent myIntent;
    NoteDto noteDto;
    SweetAlertDialog sweetAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
                // The id arrives as a string extra, so a missing or non-numeric value makes
                // parseInt throw.
                noteDto = NoteDto.findById(NoteDto.class, Integer.parseInt((extras.getString("note_id"))));

                // A note deleted after its alarm was set yields null, so the activity closes
                // before it builds the dialog or the notification.
                if (noteDto == null) {
                    this.finish();
                    return;
                }

                    sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("یادآوری یادداشت")
                            .setContentText(" " + noteDto.getMessage())

                            .setConfirmText("باشه")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    Alarm.this.finish();
                                }
                            });

                    sweetAlertDialog.show();


                /* send notification */
                String[] split = noteDto.getDate().split("-");

                    // The date was split on dashes and is read as year, month and day in that
                    // order, so a value shaped Y-M-D puts Y in split[0]. Fewer than three parts
                    // throws.
                    myIntent = new Intent(Alarm.this,MainActivity.class);
                    myIntent.putExtra("day",Integer.parseInt(split[2]));
                    myIntent.putExtra("month",Integer.parseInt(split[1]));
                    myIntent.putExtra("year",Integer.parseInt(split[0]));
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The current time as request code gives each reminder its own PendingIntent
                    // instead of replacing an earlier one, and FLAG_ONE_SHOT lets it fire only
                    // once.
                    pendingIntent = PendingIntent.getActivity(Alarm.this,(int)System.currentTimeMillis(),myIntent, PendingIntent.FLAG_ONE_SHOT);
                    notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                    notificationBuilder = new NotificationCompat.Builder(Alarm.this)
                            .setContentTitle("یادآوری یادداشت")
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentIntent(pendingIntent)
                            .setContentText(noteDto.getMessage());

                    Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationBuilder.setSound(defaultSoundUri);
                    notificationBuilder.setVibrate(new long[]{500,1000});
                    notificationBuilder.setLights(Color.WHITE,200,200);
                    notificationBuilder.setAutoCancel(true);
                    // The id is read from the clock again, so separate reminders post separate
                    // notifications rather than overwriting one.
                    notificationManager.notify((int)System.currentTimeMillis(),notificationBuilder.build());



        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if(sweetAlertDialog != null){
            sweetAlertDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_alarm;
    }

}
