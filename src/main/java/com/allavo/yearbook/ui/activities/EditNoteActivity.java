/*
 * Shows an existing note for editing, loaded by the id passed in the launch intent, and writes the
 * user's edits back to the same record. onCreate fills the widgets from the record and wires
 * dialogs for date, time, colour, reminders and attachments, and each of these handlers sets
 * isChanges. The reminder and attachment lists are kept in memory and are serialized to JSON only
 * by save(). The back or close button calls onBackPressed, which asks whether to save only when
 * isChanges is set. Saving or deleting first cancels the alarms of the stored reminders, and
 * saving then sets new alarms for a note marked undone.
 */
package com.allavo.yearbook.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.allavo.yearbook.Models.Files;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.ReminderModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.ReminderAdapter;
import com.allavo.yearbook.adapters.ShowFilesAdapter;
import com.allavo.yearbook.customs.ColorDialog.colorpicker.ColorPickerDialog;
import com.allavo.yearbook.customs.ColorDialog.colorpicker.ColorPickerSwatch;
import com.allavo.yearbook.interfaces.RecycleViewItemClick;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both picker listeners so that onTimeSet and onDateSet receive the values the user
 * picks and write them into the clock and date fields.
 */
public class EditNoteActivity extends BaseNotMenuActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Intent extras; only "note_id" is read from them.
     */
    private Bundle extras;
    private SegmentedGroup mDoneNoteStatus;
    private ImageButton mDelete, mClose, mSave;
    private Gson mGson;
    private NoteDto mSelectedNote;
    private ColorPickerDialog mColorPickerDialog;
    /**
     * Dirty flag read by onBackPressed to decide whether to ask before leaving; the handlers set
     * it and nothing clears it.
     */
    private boolean isChanges = false;
    private CameraImagePicker cameraImagePicker;
    private ArrayList<ReminderModel> mNoteReminders;
    private TextView mTitle, mReminderPlaceHolder;
    private EditText mLocation, mNoteText,mDate, mClock, mNoteDescription;
    private ImageView mTimePicker, mLocationPicker, mAddReminder, mNoteColor;
    private TimePickerDialog mTimePickerDialog;
    private FilePicker mFilePicker;
    private RecyclerView mFilesRecyclerView, mRemindersRecyclerView;
    private LinearLayoutManager mHorizontalLayoutmanagerFiles, mHorizontalLayoutmanagerReminders;
    private List<String> mFileDialogTypes, mChooseFileTypes, mReminderTypes;
    private AlertDialog.Builder mDialogBuilderAttachment, mDialogBuilderChooseFileType , mDialogBuilder;
    private AlertDialog mOpenFileDialog, mChooseFileTypeDialog, mAddReminderDialog;
    /**
     * Position in mNoteFiles of the attachment last tapped; the view and delete actions of the
     * attachment dialog act on this index.
     */
    private int SelectedFileIndex = 0;
    /**
     * Attachment list shown by the files RecyclerView; index 0 always holds a "choose file" entry
     * of type 2 that opens the source dialog, and the real files follow it.
     */
    private ArrayList<Files> mNoteFiles;
    /**
     * Stays 0 when the intent has no id, and onCreate treats 0 as "no note" and finishes.
     */
    private long mSelectedNoteId = 0;
    private ShowFilesAdapter mShowFilesAdapter;
    private ReminderAdapter mReminderAdapter;
    private Spinner mNoteTypeSpinner;
    /**
     * The spinner reports the selection made in onCreate once, and that first report must not
     * count as a user edit.
     */
    private boolean isFirstNoteTypeSpinner = true;
    //Note Location
    public int FirstLocationText = 0;
    /**
     * Like FirstLocationText, counts text callbacks so that the first one, caused by the fill in
     * onCreate, does not set isChanges.
     */
    public int FirstNoteText = 0;
    public int FirstNoteDescription = 0;
    /**
     * Counts check-change callbacks of the done/undone group; only the third and later ones set
     * isChanges.
     */
    private int FirstNoteStatusCount = 0;
    private DatePickerDialog mDatePickerDialog;
    String outputPath = "";
    String patch = "";



    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_edit_note;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();

        if (extras != null) {
            mSelectedNoteId = extras.getLong("note_id");
        }

        // With no id there is nothing to edit, and returning skips the widget setup that would
        // otherwise run for an activity that is finishing.
        if(mSelectedNoteId == 0){
            finish();
            return;
        }

        initWidgets();
        mGson = new Gson();

        // Empty lists and adapters are attached first so both RecyclerViews have an adapter even
        // when the note stores no reminders or attachments.
        mNoteFiles = new ArrayList<>();
        mNoteReminders = new ArrayList<>();

        mShowFilesAdapter = new ShowFilesAdapter(mNoteFiles , this);
        mReminderAdapter = new ReminderAdapter(mNoteReminders);
        mRemindersRecyclerView.setLayoutManager(mHorizontalLayoutmanagerReminders);
        mRemindersRecyclerView.setAdapter(mReminderAdapter);
        mFilesRecyclerView.setLayoutManager(mHorizontalLayoutmanagerFiles);
        mFilesRecyclerView.setAdapter(mShowFilesAdapter);

        mTitle.setText("ویرایش یادداشت");

        mSelectedNote = NoteDto.findById(NoteDto.class, mSelectedNoteId);


        // Time is stored as "hours:minutes" and date as "year-month-day", for example "9:05" and
        // "1402-7-15"; a value in another form makes the parseInt calls below throw.
        String[] timeParts = mSelectedNote.getTime().split(":");

        String[] dateParts = mSelectedNote.getDate().split("-");

        // The picker takes a zero-based month, so a stored month 7 is passed as 6; onDateSet adds
        // the one back.
        mDatePickerDialog =  DatePickerDialog.newInstance(this, Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2]));

        mTimePickerDialog = TimePickerDialog.newInstance(EditNoteActivity.this, Integer.parseInt(timeParts[0]), Integer.parseInt(timeParts[1]), true);


        if (mSelectedNote.getReminderJson() != null) {

            if (!mSelectedNote.getReminderJson().isEmpty()) {

                mReminderPlaceHolder.setVisibility(View.GONE);

                // The parsed list replaces mNoteReminders, so a new adapter must be bound to it;
                // the old adapter still points at the empty list.
                mNoteReminders = mGson.fromJson(mSelectedNote.getReminderJson(), new TypeToken<List<ReminderModel>>() {
                }.getType());

                mReminderAdapter = new ReminderAdapter(mNoteReminders);
                mRemindersRecyclerView.setAdapter(mReminderAdapter);
            } else {
                mReminderPlaceHolder.setVisibility(View.VISIBLE);
            }
        }
        if(mSelectedNote.getAttachmentsJson() != null) {

            if (!mSelectedNote.getAttachmentsJson().isEmpty()) {

                // As with reminders, the parsed list replaces mNoteFiles and gets its own adapter,
                // which the RecyclerView is then given.
                mNoteFiles = mGson.fromJson(mSelectedNote.getAttachmentsJson(), new TypeToken<List<Files>>() {
                }.getType());

                mShowFilesAdapter = new ShowFilesAdapter(mNoteFiles, this);
                mFilesRecyclerView.setAdapter(mShowFilesAdapter);
            }

        }

        // The "choose file" entry is inserted at index 0 after any stored files are loaded, so it
        // goes into whichever list the adapter now holds; save() removes it again before
        // serializing.
        mNoteFiles.add(0,new Files("انتخاب فایل", 2 , "",""));


        // Stored type 1 maps to spinner position 1, type 2 to position 0, and any other value to
        // position 2; save() applies the reverse mapping.
        if (mSelectedNote.getNoteTypeUser() == 1) {
            mNoteTypeSpinner.setSelection(1);
        } else if (mSelectedNote.getNoteTypeUser() == 2) {
            mNoteTypeSpinner.setSelection(0);
        }else{
            mNoteTypeSpinner.setSelection(2);
        }

        if(mSelectedNote.getLocation() != null) {
            mLocation.setText(mSelectedNote.getLocation().toString());
        } else {
            // No fill here, so no fill callback for the location watcher to skip.
            FirstLocationText++;
        }

            // Each setText here fires that field's TextWatcher once, and the counters set in
            // initWidgets make that first call leave isChanges unset.
            mNoteDescription.setText(mSelectedNote.getDescription());
        mNoteText.setText(mSelectedNote.getMessage());
        mDate.setText(mSelectedNote.getDate());
        mClock.setText(AndroidUtilities.getTimeStringFormat(mSelectedNote.getTime(), ":", false));

        // A checked value of 1 selects "done"; any other value selects "undone".
        if(mSelectedNote.getChecked() == 1){
            mDoneNoteStatus.check(R.id.done);
        }else{
            mDoneNoteStatus.check(R.id.undone);
        }


        // A stored colour string is mapped to a circle drawable by getColor and also parsed to set
        // the dialog's preselected colour. For example "#0B8043" gives the basil drawable and the
        // int 0xFF0B8043.
        if (mSelectedNote.getColor() != null) {
            mNoteColor.setImageResource(getColor(mSelectedNote.getColor()));
            mColorPickerDialog.setSelectedColor(Color.parseColor(mSelectedNote.getColor()));
        } else {
            mNoteColor.setImageResource(R.drawable.ic_color_circle_black);
            mColorPickerDialog.setSelectedColor(ContextCompat.getColor(EditNoteActivity.this, R.color.black));
        }

        mAddReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddReminderDialog.show();
            }
        });

        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimePickerDialog.show(getFragmentManager(), "TimePicker");
            }
        });
   mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePickerDialog.show(getFragmentManager(), "TimePicker");
            }
        });

        mNoteColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mColorPickerDialog.show(getFragmentManager(), "ColorPicker");
            }
        });

        mColorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // The mask drops the alpha byte and the format prints six upper-case hex digits,
                // so 0xFFF4511E becomes "#F4511E", which getColor lowercases and matches to the
                // tangerine drawable.
                mNoteColor.setImageResource(getColor(String.format("#%06X", (0xFFFFFF & color))));
                isChanges = true;
                }

        });

        // Delete asks for confirmation. On yes it cancels the alarm of every reminder stored in
        // the record, deletes the record and closes. Reminders added in this session but never
        // saved have no alarms yet, so only the stored JSON is read.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(EditNoteActivity.this, SweetAlertDialog.WARNING_TYPE);
                mSweetAlertDialog.setTitleText("هشدار")
                        .setContentText("آیا میخواهید این یادداشت حذف شود؟")
                        .setCancelText(getString(R.string.no))
                        .setConfirmText(getString(R.string.yes))
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                // Gson returns null for a null or empty JSON string, so a note
                                // without stored reminders skips the loop.
                                List<ReminderModel> reminders = mGson.fromJson(mSelectedNote.getReminderJson(), new TypeToken<List<ReminderModel>>() {
                                }.getType());

                                if (reminders != null) {

                                    for (ReminderModel reminder : reminders) {
                                        AndroidUtilities.cancelAlarm(EditNoteActivity.this, reminder.Id, mSelectedNote.getId());
                                    }
                                }

                                mSelectedNote.delete();

                                sDialog.cancel();
                                finish();
                            }
                        })
                        .show();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Save and close both finish the activity; save does so only when the note text is not
        // empty.
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        //Dialogs Selection
        CharSequence[] fileActionItems = mFileDialogTypes.toArray(new String[mFileDialogTypes.size()]);

        // Action list for a tapped attachment: item 0 opens the file, and the other item removes
        // it from the list. Both act on SelectedFileIndex, which the item-touch handler sets
        // before showing this dialog.
        mDialogBuilderAttachment.setItems(fileActionItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {

                    File file = new File(mNoteFiles.get(SelectedFileIndex).getPath());

                    // The stored path may point to a file that has since been moved or deleted, so
                    // its existence is checked before FileUtils.openFile is called.
                    if(!file.exists())
                    {
                        Toast.makeText(EditNoteActivity.this, "فایل انتخابی یافت نشد!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try
                    {
                        FileUtils.openFile(EditNoteActivity.this, file);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(EditNoteActivity.this, "خطا دوباره تلاش نمایید!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Removing only changes the in-memory list; the record is rewritten when
                    // save() runs.
                    mNoteFiles.remove(SelectedFileIndex);
                    mShowFilesAdapter.notifyDataSetChanged();
                    isChanges = true;
                }
            }
        });

        mOpenFileDialog = mDialogBuilderAttachment.create();

        final CharSequence[] TimeActionItems = mReminderTypes.toArray(new String[mReminderTypes.size()]);

        // Adds the chosen reminder type unless a reminder with the same title is already in the
        // list. isChanges is set before the duplicate check, so picking a duplicate still marks
        // the note as changed.
        mDialogBuilder.setItems(TimeActionItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isChanges = true;
                for (ReminderModel reminder:mNoteReminders) {
                    if(reminder.Title.equals(mReminderTypes.get(which).toString())){
                        Toast.makeText(EditNoteActivity.this, "این زمان بندی قبلا انتخاب شده است!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

               // The reminder id is the note id followed by one digit for the type, from 1 for "at
               // start time" to 5 for "1 day before". For example note 42 with "10 minutes before"
               // gives "422", so each note has at most five distinct reminder ids. parseInt throws
               // once the joined digits exceed the int range, which happens for note ids above
               // 214748364.
               String reminderId = mSelectedNoteId+"";

                if(mReminderTypes.get(which).toString().equals("در زمان شروع")){
                    reminderId += "1";
                    mNoteReminders.add(new ReminderModel("ONTIME", "در زمان شروع", 1, Integer.parseInt(reminderId)));
                }else if(mReminderTypes.get(which).toString().equals("10 دقیقه قبل")){
                    reminderId += "2";
                    mNoteReminders.add(new ReminderModel("10M", "10 دقیقه قبل", 1, Integer.parseInt(reminderId)));
                }else if(mReminderTypes.get(which).toString().equals("30 دقیقه قبل")){
                    reminderId += "3";
                    mNoteReminders.add(new ReminderModel("30M", "30 دقیقه قبل", 1, Integer.parseInt(reminderId)));
                }else if(mReminderTypes.get(which).toString().equals("1 ساعت قبل")){
                    reminderId += "4";
                    mNoteReminders.add(new ReminderModel("1H", "1 ساعت قبل", 1, Integer.parseInt(reminderId)));
                }else if(mReminderTypes.get(which).toString().equals("1 روز قبل")){
                    reminderId += "5";
                    mNoteReminders.add(new ReminderModel("1D", "1 روز قبل", 1, Integer.parseInt(reminderId)));
                }

                // The placeholder text is shown only while the reminder list is empty.
                mReminderAdapter.notifyDataSetChanged();
                if(!mNoteReminders.isEmpty()){
                    mReminderPlaceHolder.setVisibility(View.GONE);
                }else {
                    mReminderPlaceHolder.setVisibility(View.VISIBLE);
                }
            }
        });

        mAddReminderDialog = mDialogBuilder.create();

        final CharSequence[] ChooseFileTypeActionItems = mChooseFileTypes.toArray(new String[mChooseFileTypes.size()]);

        // Source chooser for a new attachment: item 0 starts the camera and item 1 the file
        // picker. Their results come back through onActivityResult.
        mDialogBuilderChooseFileType.setItems(ChooseFileTypeActionItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0: {
                        cameraImagePicker.pickImage();
                        break;
                    }
                    case 1: {
                        mFilePicker.pickFile();
                        break;
                    }
                }
            }
        });

        mChooseFileTypeDialog = mDialogBuilderChooseFileType.create();

        // Registered on the adapter in use at this point, which is the one built from stored JSON
        // when that existed; the adapter is taken to remove the item itself and then call back
        // here to refresh the placeholder.
        mReminderAdapter.setOnDeleteReminder(new ReminderAdapter.onDelete() {
            @Override
            public void onDeleteReminder() {

                isChanges = true;

                if(mNoteReminders != null) {
                    if (!mNoteReminders.isEmpty()) {
                        mReminderPlaceHolder.setVisibility(View.GONE);
                    } else {
                        mReminderPlaceHolder.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        // Runs after onActivityResult passes the camera result to submit. Only the first chosen
        // image is kept. Its extension includes the dot, for example ".jpg" for "/x/IMG_1.jpg"; a
        // path with no dot makes substring(-1) throw, which the catch turns into an error toast.
        cameraImagePicker.setImagePickerCallback(new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> list) {
                try {
                    if (list.size() > 0) {

                        isChanges = true;

                        //Selected image extension

                        String filePath = list.get(0).getOriginalPath();
                        String extensionFile = filePath.substring(filePath.lastIndexOf("."));

                        //Get FileName

                        File file = new File(filePath);

                        mNoteFiles.add(new Files(file.getName(), 1, filePath,extensionFile));
                        mShowFilesAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(EditNoteActivity.this, "لطفا دوباره تلاش نمایید!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(EditNoteActivity.this, "خطا در هنگام ذخیره تصویر گرفته شده!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String s) {
            }
        });

        // File picks are read in onActivityResult from the returned Uri instead, so this callback
        // is left empty.
        mFilePicker.setFilePickerCallback(new FilePickerCallback() {
            @Override
            public void onFilesChosen(List<ChosenFile> list) {
             //Don't Use
            }
            @Override
            public void onError(String s) {
              //Don't Use
            }
        });
        // Every tap on an attachment first requests storage and camera permissions. The grant
        // result reaches this action through onRequestPermissionsResult. Position 0, the "choose
        // file" entry, opens the source chooser; any other position is remembered and opens the
        // view/delete dialog.
        mFilesRecyclerView.addOnItemTouchListener(new AndroidUtilities.RecyclerTouchListener(this, mFilesRecyclerView, new RecycleViewItemClick() {
            @Override
            public void onClick(View view, final int position) {

                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(EditNoteActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (position == 0) {
                            mChooseFileTypeDialog.show();
                        } else {
                            SelectedFileIndex = position;
                            mOpenFileDialog.show();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(EditNoteActivity.this, "برای استفاده از این بخش حتما باید دسترسی ها را قبول کنید!", Toast.LENGTH_SHORT).show();
                    }
                });
        }

        @Override
        public void onLongClick(View view, int position){

        }
    }));  mNoteTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Skips the callback caused by setSelection in onCreate; every later selection
                // counts as an edit.
                if(!isFirstNoteTypeSpinner){
                    isChanges = true;
                }

                isFirstNoteTypeSpinner = false;

                // Positions 1 and 2 allow the done/undone choice, while position 0 disables both
                // buttons; save() also forces checked to 0 for position 0.
                if(position == 1 || position == 2){
                    ((RadioButton) findViewById(R.id.undone)).setEnabled(true);
                    ((RadioButton) findViewById(R.id.done)).setEnabled(true);
                }else{
                    ((RadioButton) findViewById(R.id.undone)).setEnabled(false);
                    ((RadioButton) findViewById(R.id.done)).setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }


    /**
     * Creates the pickers, the option lists shown in the three AlertDialogs, the layout managers
     * and the colour dialog, finds the views and attaches the text and status watchers. It must
     * run before onCreate reads any of these fields.
     */
    private void initWidgets() {

        mFilePicker = new FilePicker(EditNoteActivity.this);
        cameraImagePicker = new CameraImagePicker(EditNoteActivity.this);

        mFileDialogTypes = new ArrayList<>();
        mFileDialogTypes.add(("مشاهده"));
        mFileDialogTypes.add(("حذف فایل"));

        // The order of these labels is the order of the dialog items, and the reminder handler
        // matches on the label text to choose the type code and id digit.
        mReminderTypes = new ArrayList<>();
        mReminderTypes.add("در زمان شروع");
        mReminderTypes.add("10 دقیقه قبل");
        mReminderTypes.add("30 دقیقه قبل");
        mReminderTypes.add("1 ساعت قبل");
        mReminderTypes.add("1 روز قبل");

        mChooseFileTypes = new ArrayList<>();
        mChooseFileTypes.add(("گرفتن عکس از دوربین"));
        mChooseFileTypes.add(("انتخاب فایل"));

        mDialogBuilder = new AlertDialog.Builder(this);
        mDialogBuilder.setTitle("انتخاب زمان یادآوری رویداد");

        mDialogBuilderAttachment = new AlertDialog.Builder(this);
        mDialogBuilderAttachment.setTitle("لطفا یکی از موارد زیر را انتخاب نمایید:");

        mDialogBuilderChooseFileType = new AlertDialog.Builder(this);
        mDialogBuilderChooseFileType.setTitle("لطفا یکی از موارد زیر را انتخاب نمایید:");

        // Both lists are horizontal with reverse layout, so item 0 (the "choose file" entry for
        // attachments) is placed at the end edge and later items extend toward the start.
        mHorizontalLayoutmanagerFiles = new LinearLayoutManager(EditNoteActivity.this, LinearLayoutManager.HORIZONTAL, true);
        mHorizontalLayoutmanagerReminders = new LinearLayoutManager(EditNoteActivity.this, LinearLayoutManager.HORIZONTAL, true);

        mColorPickerDialog = ColorPickerDialog.newInstance(R.string.choose_color, getResources().getIntArray(R.array.default_color), ContextCompat.getColor(EditNoteActivity.this, R.color.black), 4, 2);


        mFilesRecyclerView  = (RecyclerView) findViewById(R.id.recycle_file);
        mRemindersRecyclerView  = (RecyclerView) findViewById(R.id.recycle_reminder);

        mDoneNoteStatus = (SegmentedGroup) findViewById(R.id.note_status_segment);

        mSave = (ImageButton) findViewById(R.id.save_image_button);
        mClose = (ImageButton) findViewById(R.id.close_image_button);

        mDelete = (ImageButton) findViewById(R.id.delete_image_button);
        mTitle = (TextView) findViewById(R.id.title_text);
        mReminderPlaceHolder = (TextView) findViewById(R.id.reminder_placeholder_text);

        mClock = (EditText) findViewById(R.id.edit_text_time);
        mDate = (EditText) findViewById(R.id.edit_text_date);
        mLocation = (EditText) findViewById(R.id.edit_text_location);
        mNoteText = (EditText) findViewById(R.id.edit_note);
        mNoteDescription= (EditText) findViewById(R.id.edit_text_description);

        // While the description field is touched, the parent is asked not to intercept touches, so
        // a drag scrolls the field's text instead of the enclosing layout; on ACTION_UP
        // interception is allowed again. Returning false leaves the EditText's own handling
        // intact.
        mNoteDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edit_text_description) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        mTimePicker = (ImageView) findViewById(R.id.image_time_picker);
        mLocationPicker = (ImageView) findViewById(R.id.image_location_picker);
        mAddReminder = (ImageView) findViewById(R.id.image_reminder_picker);
        mNoteColor = (ImageView) findViewById(R.id.image_color);

        mNoteTypeSpinner = (Spinner) findViewById(R.id.spinner_note_type);

        //<AddTextChangeLister>

        mLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first callback comes from the fill in onCreate and is skipped. When the note
                // has no location, onCreate increments the counter itself, so the first real
                // keystroke already counts.
                if(FirstLocationText >= 1){
                    isChanges = true;
                }
                FirstLocationText++;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mNoteDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(FirstNoteDescription >= 1){
                    isChanges = true;
                }
                FirstNoteDescription++;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mNoteText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(FirstNoteText >= 1) {
                    isChanges = true;
                }
                FirstNoteText ++;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //</ AddTextChangeLister>
        mDoneNoteStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               // The first two callbacks never set isChanges; only from the third callback on does
               // a status change mark the note as edited.
               if(FirstNoteStatusCount >= 2){
                   isChanges = true;
               }
                FirstNoteStatusCount++;
            }
        });
    }




    /**
     * Maps a colour hex string, in any letter case, to its circle drawable for the ten palette
     * colours matched here. Any other string returns the black colour resource id, not a drawable
     * id. A null argument makes toLowerCase throw.
     */
    private int getColor(final String colorHex) {

        switch (colorHex.toLowerCase().toString()) {
            case "#d50000": {
                return R.drawable.ic_color_circle_tomato;
            }
            case "#f4511e": {
                return R.drawable.ic_color_circle_tangerine;
            }
            case "#f6bf26": {
                return R.drawable.ic_color_circle_banana;
            }
            case "#0b8043": {
                return R.drawable.ic_color_circle_basil;
            }
            case "#33b679": {
                return R.drawable.ic_color_circle_sage;
            }
            case "#039be5": {
                return R.drawable.ic_color_circle_peacock;

            }
            case "#3f51b5": {
                return R.drawable.ic_color_circle_blueberry;

            }
            case "#8e24aa": {
                return R.drawable.ic_color_circle_grape;

            }
            case "#ffff00": {
                return R.drawable.ic_color_circle_yellow;
            }

            case "#000000": {
                return R.drawable.ic_color_circle_black;
            }
            default: {
                return R.color.black;
            }
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        isChanges = true;
        String hours, minutes;
        hours = hourOfDay + "";
        minutes = minute + "";
        if (hourOfDay < 10) {
            hours = "0" + hourOfDay;
        }
        if (minute < 10) {
            minutes = "0" + minute;
        }
        mClock.setText(hours + ":" + minutes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // file pick request
        if (requestCode == Picker.PICK_FILE && resultCode == RESULT_OK && data != null) {
            isChanges = true;
            try {
                // Get the path
                String sdCardExternalPath = FileUtils.getPath(EditNoteActivity.this, data.getData());

                // FileUtils.getPath returns "-1" for content it cannot map to a local path, here
                // reported as a Google Drive file; nothing is added in that case.
                if(sdCardExternalPath.equals("-1")){
                    Toast.makeText(EditNoteActivity.this, "امکان دریافت فایل از Google Drive امکان پذیر نمی باشد!", Toast.LENGTH_LONG).show();
                    return;
                }
                String filePath = FileUtils.getPath(EditNoteActivity.this, data.getData());

                // As with camera images, the extension keeps its dot, and a name without a dot
                // makes substring throw into the catch below.
                String extensionFile = filePath.substring(filePath.lastIndexOf("."));

                //Get FileName

                File file = new File(filePath);

                mNoteFiles.add(new Files(file.getName(), 1, filePath,extensionFile));

                mShowFilesAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(EditNoteActivity.this, "ذخیره فایل انتخابی امکان پذیر نمیباشد!", Toast.LENGTH_LONG).show();
            }
        }

        // camera image request
        if (requestCode == Picker.PICK_IMAGE_CAMERA && resultCode == RESULT_OK) {
            // The camera intent may return null data, so data is not checked here as it is for
            // files, and submit receives it as is.
            if (cameraImagePicker != null) {
                try {
                    cameraImagePicker.submit(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(EditNoteActivity.this, "خطا در هنگام پردازش عکس ، دوباره تلاش نمایید!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(EditNoteActivity.this, "خطا در هنگام پردازش عکس ، دوباره تلاش نمایید!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result so PermissionsManager can call the onGranted or onDenied of the
        // action registered in the attachment tap handler.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onBackPressed() {

        // With unsaved edits the user chooses: "no" closes without saving, and "yes" calls save().
        // save() closes only when the note text is not empty; otherwise it shows a toast and the
        // screen stays open.
        if (isChanges) {

            SweetAlertDialog saveChangesDialog = new SweetAlertDialog(EditNoteActivity.this, SweetAlertDialog.WARNING_TYPE);
            saveChangesDialog.setTitleText("پیام")
                    .setContentText("تغییرات ذخیره شوند؟")
                    .setCancelText("خیر")
                    .setConfirmText("بله")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            finish();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            save();
                        }
                    })
                    .show();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Writes every field back into the loaded record and persists it. Nothing is written when the
     * note text is empty.
     */
    private void save() {

        if (mNoteText.getText().length() > 0) {

            mSelectedNote.setMessage(mNoteText.getText().toString());
            mSelectedNote.setTime(mClock.getText().toString());
            mSelectedNote.setDate(mDate.getText().toString());
            mSelectedNote.setDescription(mNoteDescription.getText().toString());
            mSelectedNote.setLocation(mLocation.getText().toString());
            // The colour is taken from the dialog, not from the image view, using the same
            // six-digit upper-case format as the colour listener.
            mSelectedNote.setColor(String.format("#%06X", (0xFFFFFF & mColorPickerDialog.getSelectedColor())));

            // The old reminder JSON must be read and its alarms cancelled before setReminderJson
            // overwrites it below; otherwise reminders removed in this session would keep their
            // alarms.
            List<ReminderModel> reminders = mGson.fromJson(mSelectedNote.getReminderJson(), new TypeToken<List<ReminderModel>>() {
            }.getType());

            if (reminders != null) {

                for (ReminderModel reminder : reminders) {
                    AndroidUtilities.cancelAlarm(EditNoteActivity.this, reminder.Id, mSelectedNote.getId());
                }
            }

            if (!mNoteReminders.isEmpty()) {
                mSelectedNote.setReminderJson(mGson.toJson(mNoteReminders, new TypeToken<List<ReminderModel>>() {
                }.getType()));
            } else {
                mSelectedNote.setReminderJson("");
            }

            // Alarms are set again only for an undone note, one per reminder, keyed by reminder id
            // and note id and given the new "date@time" string and the reminder type code. A note
            // marked done keeps its reminders in JSON but has no alarms.
            if (mDoneNoteStatus.getCheckedRadioButtonId() == R.id.done) {

                mSelectedNote.setChecked(1);

            } else {

                mSelectedNote.setChecked(0);

                for (ReminderModel reminder : mNoteReminders) {
                        AndroidUtilities.setAlarm(EditNoteActivity.this, reminder.Id, mSelectedNote.getId(), mSelectedNote.getDate()+"@"+mSelectedNote.getTime(), reminder.Type);
                }
            }

            // The list always starts with the "choose file" entry, so a size of 1 means no real
            // attachments and an empty string is stored. Otherwise that entry is removed from the
            // live list before serializing; this is done once because finish follows.
            if (!mNoteFiles.isEmpty()) {
                if (mNoteFiles.size() > 1) {
                    mNoteFiles.remove(0);
                    mSelectedNote.setAttachmentsJson(mGson.toJson(mNoteFiles, new TypeToken<List<Files>>() {
                    }.getType()));
                } else {
                    mSelectedNote.setAttachmentsJson("");
                }
            } else {
                mSelectedNote.setAttachmentsJson("");
            }

            // Spinner position 0 is stored as type 2 and always forces checked to 0, even if
            // "done" was selected. Its alarms were already set above while checked was 0 or 1.
            if (mNoteTypeSpinner.getSelectedItemPosition() == 0) {

                mSelectedNote.setNoteTypeUser(2);

                mSelectedNote.setChecked(0);


            } else if (mNoteTypeSpinner.getSelectedItemPosition() == 1) {

                mSelectedNote.setNoteTypeUser(1);

            }else{

                mSelectedNote.setNoteTypeUser(3);

            }

            mSelectedNote.save();

            finish();
        }

        else{
            Toast.makeText(EditNoteActivity.this, R.string.please_enter_value, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
      // monthOfYear is zero-based
        isChanges = true;
      String  date = AndroidUtilities.getDateStandardFormat(year+"-"+(monthOfYear+1)+"-" +dayOfMonth,"-");

        mDate.setText(date);
    }
}
