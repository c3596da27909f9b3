/*
 * Searches stored notes for text in their message or description, optionally limited to a date
 * range chosen in a filter dialog, and lists the matches. onCreate builds the dialog, one shared
 * date picker and the result list. The search button, or the dialog's apply button when search
 * text exists, calls initFilter. initFilter queries NoteDto and, for spinner positions 1 to 6,
 * adds a DATE BETWEEN bound. The dto field and the adapter rows are filled in the same order, so a
 * row position indexes dto. A tap opens MainActivity on that note's date, and a long press opens
 * EditNoteActivity, after which the search runs again.
 */
package com.allavo.yearbook.ui.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.SearchModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.SearchAdapter;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.interfaces.RecycleViewItemClick;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.DividerItemDecoration;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SearchActivity extends BaseNotMenuActivity implements DatePickerDialog.OnDateSetListener {
    private ImageButton mBackBtn;
    private TextView mTitle;
    private EditText SearchInput;
    private RecyclerView recyclerView;
    private SearchAdapter searchAdapter;
    /**
     * Rows shown by the adapter; each search replaces the list with a new one rather than clearing
     * it.
     */
    private List<SearchModel> searchModelList = new ArrayList<>();
    private ImageView Searchbtn;

    private Dialog FilterDialog;
    ImageView FilterIcon, FromIcon, ToIcon;
    EditText FromDateEditext, ToDateEditetx;
    LinearLayout fromdate, todate;
    Spinner filterSpinner;
    TextView setFilter, closeFilter;
    PersianCalendar persianNow;
    DatePickerDialog datePicker;
    /**
     * Query results kept in the same order as the adapter rows, because the click handlers read
     * dto.get(position); it must always be rebuilt together with searchModelList.
     */
    List<NoteDto> dto = new ArrayList<>();
    /**
     * FromToStatus is false when the shared picker should fill the From box and true for the To
     * box. DateFilterStatus turns true after the spinner's first selection event, which is
     * ignored.
     */
    boolean FromToStatus = false, DateFilterStatus = false;


    /**
     * visibility is a View visibility constant applied to both the "from" and "to" boxes.
     */
    public void setFilterFromToDateVisibility(int visibility) {

        // Both boxes always change together, so the two date fields are never shown one without
        // the other.
        fromdate.setVisibility(visibility);
        todate.setVisibility(visibility);
    }

    /**
     * First attaches an empty adapter so stale rows disappear even when nothing is found, then
     * picks the query by spinner position. Position 0 matches text only. Positions 1 to 5 bound
     * DATE from one week, one month, three months, six months or one year before now up to today.
     * Position 6 uses the two dates from the dialog.
     */
    public void initFilter() {
        searchModelList = new ArrayList<>();
        searchAdapter = new SearchAdapter(searchModelList);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        dto = new ArrayList<>();


        if (filterSpinner.getSelectedItemPosition() == 0) {
            // The search text is wrapped in % on both sides and bound twice, once for each column,
            // so it matches anywhere inside either field.
            dto = NoteDto.findWithQuery(NoteDto.class, "SELECT * FROM NOTE_DTO WHERE (Message Like ? OR Description Like ?)", "%" + SearchInput.getText().toString() + "%", "%" + SearchInput.getText().toString() + "%");


        } else if (filterSpinner.getSelectedItemPosition() == 1) {


            // Each range branch goes back from the current moment with Joda-Time and converts that
            // Gregorian date and today to Persian dates. It joins year, month and day with dashes
            // and passes both through getDateStandardFormat, the same helper position 6 uses,
            // before binding them to BETWEEN. For example, position 2 starts one month back, so a
            // note from two weeks ago falls inside the range.
            DateTime rangeStart = new DateTime().minusWeeks(1);
            PersianDate persianStart = DateConverter.civilToPersian(new CivilDate(rangeStart.getYear(), rangeStart.getMonthOfYear(), rangeStart.getDayOfMonth()));
            PersianDate persianToday = DateConverter.civilToPersian(new CivilDate());
            String endDateText = persianToday.getYear() + "-" + persianToday.getMonth() + "-" + persianToday.getDayOfMonth();
            String startDateText = persianStart.getYear() + "-" + persianStart.getMonth() + "-" + persianStart.getDayOfMonth();
            String DateStandardEnd = AndroidUtilities.getDateStandardFormat(endDateText, "-");
            String DateStandardStart = AndroidUtilities.getDateStandardFormat(startDateText, "-");

            dto = NoteDto.findWithQuery(NoteDto.class, "SELECT * FROM NOTE_DTO WHERE (Message Like ? OR Description Like ?) AND DATE BETWEEN ? AND ?", "%" + SearchInput.getText().toString() + "%", "%" + SearchInput.getText().toString() + "%", DateStandardStart, DateStandardEnd);


        } else if (filterSpinner.getSelectedItemPosition() == 2) {

            // Same steps as the one-week branch with a one-month offset; only the minus call
            // differs between positions 1 and 5.
            DateTime rangeStart = new DateTime().minusMonths(1);
            PersianDate persianStart = DateConverter.civilToPersian(new CivilDate(rangeStart.getYear(), rangeStart.getMonthOfYear(), rangeStart.getDayOfMonth()));
            PersianDate persianToday = DateConverter.civilToPersian(new CivilDate());
            String endDateText = persianToday.getYear() + "-" + persianToday.getMonth() + "-" + persianToday.getDayOfMonth();
            String startDateText = persianStart.getYear() + "-" + persianStart.getMonth() + "-" + persianStart.getDayOfMonth();
            String DateStandardEnd = AndroidUtilities.getDateStandardFormat(endDateText, "-");
            String DateStandardStart = AndroidUtilities.getDateStandardFormat(startDateText, "-");

            dto = NoteDto.findWithQuery(NoteDto.class, "SELECT * FROM NOTE_DTO WHERE (Message Like ? OR Description Like ?) AND DATE BETWEEN ? AND ?", "%" + SearchInput.getText().toString() + "%", "%" + SearchInput.getText().toString() + "%", DateStandardStart, DateStandardEnd);


        } else if (filterSpinner.getSelectedItemPosition() == 3) {

            DateTime rangeStart = new DateTime().minusMonths(3);
            PersianDate persianStart = DateConverter.civilToPersian(new CivilDate(rangeStart.getYear(), rangeStart.getMonthOfYear(), rangeStart.getDayOfMonth()));
            PersianDate persianToday = DateConverter.civilToPersian(new CivilDate());
            String endDateText = persianToday.getYear() + "-" + persianToday.getMonth() + "-" + persianToday.getDayOfMonth();
            String startDateText = persianStart.getYear() + "-" + persianStart.getMonth() + "-" + persianStart.getDayOfMonth();
            String DateStandardEnd = AndroidUtilities.getDateStandardFormat(endDateText, "-");
            String DateStandardStart = AndroidUtilities.getDateStandardFormat(startDateText, "-");

            dto = NoteDto.findWithQuery(NoteDto.class, "SELECT * FROM NOTE_DTO WHERE (Message Like ? OR Description Like ?) AND DATE BETWEEN ? AND ?", "%" + SearchInput.getText().toString() + "%", "%" + SearchInput.getText().toString() + "%", DateStandardStart, DateStandardEnd);


        } else if (filterSpinner.getSelectedItemPosition() == 4) {

            DateTime rangeStart = new DateTime().minusMonths(6);
            PersianDate persianStart = DateConverter.civilToPersian(new CivilDate(rangeStart.getYear(), rangeStart.getMonthOfYear(), rangeStart.getDayOfMonth()));
            PersianDate persianToday = DateConverter.civilToPersian(new CivilDate());
            String endDateText = persianToday.getYear() + "-" + persianToday.getMonth() + "-" + persianToday.getDayOfMonth();
            String startDateText = persianStart.getYear() + "-" + persianStart.getMonth() + "-" + persianStart.getDayOfMonth();
            String DateStandardEnd = AndroidUtilities.getDateStandardFormat(endDateText, "-");
            String DateStandardStart = AndroidUtilities.getDateStandardFormat(startDateText, "-");

            dto = NoteDto.findWithQuery(NoteDto.class, "SELECT * FROM NOTE_DTO WHERE (Message Like ? OR Description Like ?) AND DATE BETWEEN ? AND ?", "%" + SearchInput.getText().toString() + "%", "%" + SearchInput.getText().toString() + "%", DateStandardStart, DateStandardEnd);


        } else if (filterSpinner.getSelectedItemPosition() == 5) {


            DateTime rangeStart = new DateTime().minusYears(1);
            PersianDate persianStart = DateConverter.civilToPersian(new CivilDate(rangeStart.getYear(), rangeStart.getMonthOfYear(), rangeStart.getDayOfMonth()));
            PersianDate persianToday = DateConverter.civilToPersian(new CivilDate());
            String endDateText = persianToday.getYear() + "-" + persianToday.getMonth() + "-" + persianToday.getDayOfMonth();
            String startDateText = persianStart.getYear() + "-" + persianStart.getMonth() + "-" + persianStart.getDayOfMonth();
            String DateStandardEnd = AndroidUtilities.getDateStandardFormat(endDateText, "-");
            String DateStandardStart = AndroidUtilities.getDateStandardFormat(startDateText, "-");

            dto = NoteDto.findWithQuery(NoteDto.class, "SELECT * FROM NOTE_DTO WHERE (Message Like ? OR Description Like ?) AND DATE BETWEEN ? AND ?", "%" + SearchInput.getText().toString() + "%", "%" + SearchInput.getText().toString() + "%", DateStandardStart, DateStandardEnd);


        } else if (filterSpinner.getSelectedItemPosition() == 6) {

            // The boxes hold year-month-day text written by onDateSet; the apply button refuses
            // position 6 while either box is empty, and dismissing the dialog resets the spinner
            // in that case.
            String DateStandardStart = AndroidUtilities.getDateStandardFormat(FromDateEditext.getText().toString(), "-");
            String DateStandardEnd = AndroidUtilities.getDateStandardFormat(ToDateEditetx.getText().toString(), "-");

            dto = NoteDto.findWithQuery(NoteDto.class, "SELECT * FROM NOTE_DTO WHERE (Message Like ? OR Description Like ?) AND DATE BETWEEN ? AND ?", "%" + SearchInput.getText().toString() + "%", "%" + SearchInput.getText().toString() + "%", DateStandardStart, DateStandardEnd);


        }


        // Rebuilt from dto in order, so row i always describes dto.get(i) and click positions stay
        // aligned.
        searchModelList = new ArrayList<>();

        if (dto.size() > 0) {

            for (NoteDto note : dto) {

                // Each row shows the message, an empty second field, and the date and time joined
                // by a space.
                searchModelList.add(new SearchModel(note.getMessage(), "", note.getDate() + " " + note.getTime()));
            }
        } else {

            // When nothing matches, a warning dialog appears and the method returns early, leaving
            // the empty adapter attached at the top of the method.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("پیام")
                    .setContentText("یادداشتی یافت نشد!")
                    .setConfirmText("باشه!")

                    .show();

            return;

        }


        // A fresh adapter is attached instead of updating the empty one, because the empty one
        // holds the list object that was replaced.
        searchAdapter = new SearchAdapter(searchModelList);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        persianNow = new PersianCalendar();
        // The picker is built once, opens on today's Persian date, and is shared by both date
        // icons; FromToStatus tells onDateSet which box to fill.
        datePicker = DatePickerDialog.newInstance(this, persianNow.getPersianYear(), persianNow.getPersianMonth(), persianNow.getPersianDay());
        FilterIcon = (ImageView) findViewById(R.id.filter);
        FilterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FilterDialog is assigned later in onCreate, but this listener only runs on a
                // tap, after onCreate has finished.
                FilterDialog.show();
            }
        });

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.search_page_title);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });

        // The dialog's content is set before its views are looked up, because findViewById on the
        // dialog searches that layout.
        FilterDialog = new Dialog(this);
        FilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FilterDialog.setContentView(R.layout.filter_dialog_layout);


        ToDateEditetx = (EditText) FilterDialog.findViewById(R.id.ToDateEditext);
        FromDateEditext = (EditText) FilterDialog.findViewById(R.id.FromDateEditext);
        filterSpinner = (Spinner) FilterDialog.findViewById(R.id.filter_time_spinner);
        setFilter = (TextView) FilterDialog.findViewById(R.id.setFilter);
        closeFilter = (TextView) FilterDialog.findViewById(R.id.closeFilter);
        FilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // Leaving the dialog with position 6 selected but a date box empty resets the
                // spinner to 0, so a later search never runs the custom range with a missing
                // bound.
                if (filterSpinner.getSelectedItemPosition() == 6 && (ToDateEditetx.getText().length() == 0 || FromDateEditext.getText().length() == 0)) {
                    filterSpinner.setSelection(0);
                }
                return;
            }
        });

        setFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (filterSpinner.getSelectedItemPosition() == 6 && (ToDateEditetx.getText().length() == 0 || FromDateEditext.getText().length() == 0)) {
                    Toast.makeText(SearchActivity.this, "لطفا تمامی مقادیر را کامل نمایید!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without search text the filter is only saved in the spinner and takes effect on
                // the next search.
                if (SearchInput.getText().length() > 0)
                    initFilter();
                FilterDialog.dismiss();
            }
        });
        closeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FilterDialog.dismiss();
            }
        });
        fromdate = (LinearLayout) FilterDialog.findViewById(R.id.from_box);
        todate = (LinearLayout) FilterDialog.findViewById(R.id.to_box);
        FromIcon = (ImageView) FilterDialog.findViewById(R.id.fromIcon);
        ToIcon = (ImageView) FilterDialog.findViewById(R.id.toIcon);


        FromIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both icons open the same picker; only this flag differs, and onDateSet reads it
                // when a date is chosen.
                FromToStatus = false;
                datePicker.show(getFragmentManager(), "DatePickerDialog");
            }
        });
        ToIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FromToStatus = true;
                datePicker.show(getFragmentManager(), "DatePickerDialog");
            }
        });

        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The first selection event is fired when the spinner is set up; ignore it.
                if (!DateFilterStatus) {

                    DateFilterStatus = true;
                    return;

                }

                // Only position 6, the custom range, shows the From and To boxes.
                if (i != 6) {
                    setFilterFromToDateVisibility(View.GONE);
                } else {

                    setFilterFromToDateVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        Searchbtn = (ImageView) findViewById(R.id.search);
        SearchInput = (EditText) findViewById(R.id.search_input);
        recyclerView = (RecyclerView) findViewById(R.id.search_list);
        searchAdapter = new SearchAdapter(searchModelList);
        // The list is set up once here; initFilter only swaps adapters on it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new AndroidUtilities.RecyclerTouchListener(getApplicationContext(), recyclerView, new RecycleViewItemClick() {
            @Override
            public void onClick(View view, int position) {

                // The stored date is split on dashes as year-month-day, so parts 2, 1 and 0 become
                // the day, month and year extras; parseInt throws if a part is not numeric.
                String[] dateParts = dto.get(position).getDate().split("-");
                Intent i = new Intent(SearchActivity.this, MainActivity.class);
                i.putExtra("day", Integer.parseInt(dateParts[2]));
                i.putExtra("month", Integer.parseInt(dateParts[1]));
                i.putExtra("year", Integer.parseInt(dateParts[0]));
                // CLEAR_TOP brings an existing MainActivity to the front and closes the activities
                // above it, this search screen included, instead of stacking a new copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);

            }

            @Override
            public void onLongClick(View view, int position) {

                Intent i = new Intent(SearchActivity.this, EditNoteActivity.class);
                i.putExtra("note_id", dto.get(position).getId());
                // Request code 500; onActivityResult reruns initFilter for any request or result
                // code, so an edited note shows its new text.
                startActivityForResult(i, 500);

            }
        }));


        Searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SearchInput.getText().length() > 0) {
                    // An empty input never reaches the query; a warning dialog asks for a word
                    // instead.
                    initFilter();


                } else {


                    new SweetAlertDialog(SearchActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("خطا")
                            .setContentText("لطفا کلمه خودرا وارد نمایید!")
                            .setConfirmText("باشه!")

                            .show();
                }

                // Hides the soft keyboard from whichever view holds focus after every tap; with no
                // focused view there is no window token, so the step is skipped.
                View v = getCurrentFocus();
                if (v != null)
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });


    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs the search again with the current text and spinner position whatever the request or
        // result code, so the list reflects any changes made in the opened screen.
        initFilter();

    }

    /**
     * The picker's month is zero-based, so one is added; the text has no zero padding, for example
     * month index 0 and day 5 give year-1-5, and initFilter passes it through
     * getDateStandardFormat before querying.
     */
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        if (FromToStatus) {

            ToDateEditetx.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);


        } else {

            FromDateEditext.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);


        }
    }
}
