/*
 * Lets the user export notes to a PDF or an Excel file, either for a preset period or for a custom
 * Persian date range. The date spinner sets dateType, and the custom range is filled through one
 * shared date picker whose target field is chosen by dateClickType. An export click first checks a
 * custom range, then asks for storage permissions, then opens FileSelectActivity to pick a folder
 * under a request code that marks PDF or Excel. When the folder comes back, onActivityResult calls
 * getQuery, which also rewrites fromDate and toDate. It then hands the query, path and dates to
 * the matching async exporter while a progress dialog is shown.
 */
package com.allavo.yearbook.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.allavo.yearbook.Models.ExportParams;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.ExportToExcelAsync;
import com.allavo.yearbook.utilities.ExportToPdfAsync;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.joda.time.DateTime;

public class ExportPdfExelActivity extends BaseNotMenuActivity implements DatePickerDialog.OnDateSetListener {

    private ImageButton backButton;

    private TextView titleTextView;

    private EditText fromEditText;

    private EditText toEditText;

    private ImageView fromDatePicker;

    private ImageView toDatePicker;

    private Spinner exportFilterType;

    private Spinner exportFilterDateType;

    private TextView exportToPdf;

    private TextView exportToExcel;

    private LinearLayout linearLayoutCustomDate;

    /**
     * Shown when an export task starts and dismissed only in that task's onExported callback; it
     * is built non-cancelable in initWidgets, so it stays up until the exporter reports back.
     */
    ProgressDialog progressDialog;

    /**
     * A single dialog instance serves both date fields; which field a picked date fills is decided
     * by dateClickType at the moment onDateSet runs.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * 1 means the next picked date goes to the "from" field, 2 to the "to" field; each click
     * handler sets it just before showing the picker.
     */
    private int dateClickType = 1;
    /**
     * Persian dates as year-month-day with unpadded month and day, e.g. "1400-3-5"; an empty
     * string means not chosen yet. getQuery overwrites both before every export.
     */
    private String fromDate = "";
    private String toDate = "";
    /**
     * Position in exportFilterDateType. It starts at 0, the first preset range, until the spinner
     * reports a selection.
     */
    private int dateType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups in initWidgets run after super.onCreate, which the base activity uses
        // together with getLayoutResourceId.
        initWidgets();
    }

    private void initWidgets() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید...");
        progressDialog.setCancelable(false);

        linearLayoutCustomDate = (LinearLayout) findViewById(R.id.custom_date_section);

        PersianCalendar now = new PersianCalendar();
        // The picker opens on today's Persian date. The month it reports back is zero-based, which
        // is why onDateSet adds 1.
        datePickerDialog = DatePickerDialog.newInstance(
                this,
                now.getPersianYear(),
                now.getPersianMonth(),
                now.getPersianDay()
        );

        fromEditText = (EditText) findViewById(R.id.edit_text_from_date);
        toEditText = (EditText) findViewById(R.id.edit_text_to_date);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        titleTextView = (TextView) findViewById(R.id.title);
        fromDatePicker = (ImageView) findViewById(R.id.image_from_date_picker);
        toDatePicker = (ImageView) findViewById(R.id.image_to_date_picker);
        exportFilterType = (Spinner) findViewById(R.id.spinner_note_type);
        exportFilterDateType = (Spinner) findViewById(R.id.spinner_export_date);
        exportToPdf = (TextView) findViewById(R.id.export_pdf);
        exportToExcel = (TextView) findViewById(R.id.export_excel);

        titleTextView.setText("گزارشات");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The edit text and the icon next to each field do the same thing, so either one opens the
        // shared picker for that field.
        fromEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateClickType = 1;
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        toEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateClickType = 2;
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        fromDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateClickType = 1;
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        toDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateClickType = 2;
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        exportFilterDateType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                dateType = position;

                // Position 3 is the custom range, the only one that needs the date inputs; the
                // preset positions hide the section because getQuery computes their range itself.
                if (position == 3) {
                    linearLayoutCustomDate.setVisibility(View.VISIBLE);
                    // A preset export leaves its own range in fromDate and toDate, so the custom
                    // range starts unchosen and must be picked.
                    fromDate = toDate = "";
                    fromEditText.setText("");
                    toEditText.setText("");
                } else
                    linearLayoutCustomDate.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        exportToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the custom range is checked here; preset ranges are derived in getQuery and
                // cannot be empty or reversed.
                if (dateType == 3) {
                    // This emptiness check must come first, since checkDate splits and parses both
                    // strings and needs three numeric parts in each.
                    if (toDate.length() <= 0 || fromDate.length() <= 0) {
                        Toast.makeText(ExportPdfExelActivity.this, "لطفا تاریخ ها را انتخاب نمایید!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!checkDate()) {
                        Toast.makeText(ExportPdfExelActivity.this,
                                "تاریخ شروع باید کوچکتر و یا مساوی با تاریخ پایان باشد!", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // The folder picker only opens once both storage permissions are granted; if
                // either is refused, onDenied shows a toast and nothing is exported.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(ExportPdfExelActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Toast.makeText(ExportPdfExelActivity.this, "لطفا مسیر ذخیره گزارشات خودرا انتخاب نمایید!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ExportPdfExelActivity.this, FileSelectActivity.class);
                        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
                        intent.putExtra("extraPath", dir);
                        intent.putExtra("selectStyle", FileSelectActivity.STYLE_FOLDER);
                        // Request code 1234 tells onActivityResult to run the PDF exporter.
                        startActivityForResult(intent, 1234);
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(ExportPdfExelActivity.this, "برای استفاده از این بخش حتما باید دسترسی ها را قبول کنید!",
                                Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        exportToExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dateType == 3) {
                    if (toDate.length() <= 0 || fromDate.length() <= 0) {
                        Toast.makeText(ExportPdfExelActivity.this, "لطفا تاریخ ها را انتخاب نمایید!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!checkDate()) {
                        Toast.makeText(ExportPdfExelActivity.this,
                                "تاریخ شروع باید کوچکتر و یا مساوی با تاریخ پایان باشد!", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(ExportPdfExelActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Toast.makeText(ExportPdfExelActivity.this, "لطفا مسیر ذخیره گزارشات خودرا انتخاب نمایید!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ExportPdfExelActivity.this, FileSelectActivity.class);
                        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
                        intent.putExtra("extraPath", dir);
                        intent.putExtra("selectStyle", FileSelectActivity.STYLE_FOLDER);
                        // Request code 123 tells onActivityResult to run the Excel exporter; the
                        // rest of this handler matches the PDF one.
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(ExportPdfExelActivity.this, "برای استفاده از این بخش حتما باید دسترسی ها را قبول کنید!",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Returns true when the custom range is ordered start to end. Each Persian y-m-d string is
     * split on "-", converted to a civil date and placed at noon, and then the two instants are
     * compared. Example: from "1400-1-10" and to "1400-1-5" gives false, while equal dates give
     * true.
     */
    private boolean checkDate() {
        String[] toD = toDate.split("-");
        String[] fromD = fromDate.split("-");

        PersianDate persianToDate = new PersianDate(Integer.parseInt(toD[0]), Integer.parseInt(toD[1]),
                Integer.parseInt(toD[2]));

        PersianDate persianFromDate = new PersianDate(Integer.parseInt(fromD[0]), Integer.parseInt(fromD[1]),
                Integer.parseInt(fromD[2]));

        CivilDate civilToDate = DateConverter.persianToCivil(persianToDate);
        CivilDate civilFromDate = DateConverter.persianToCivil(persianFromDate);

        // Both instants use the same hour of the same zone, so only the calendar day decides the
        // comparison.
        DateTime toTime = new DateTime(civilToDate.getYear(), civilToDate.getMonth(), civilToDate.getDayOfMonth(),
                12, 00, 00, 00);
        DateTime fromTime = new DateTime(civilFromDate.getYear(), civilFromDate.getMonth(), civilFromDate.getDayOfMonth(),
                12, 00, 00, 00);

        // Uses >= so that a one-day range, with the start equal to the end, is accepted.
        return toTime.getMillis() >= fromTime.getMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionsManager so it can call onGranted or onDenied on
        // the pending PermissionsResultAction from the export click.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (dateClickType == 1) {
            // Stored year-first with the month shifted to one-based. Example: picking day 5 of the
            // third month of 1400 (monthOfYear 2) stores "1400-3-5", while the field shows the
            // day-first form "5-3-1400" in Persian digits.
            fromDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            fromEditText.setText("از تاریخ: " + AndroidUtilities.formatNumber(dayOfMonth + "-" +
                    (monthOfYear + 1) + "-" + year, Consts.PERSIAN_DIGITS));
        } else if (dateClickType == 2) {
            toDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            toEditText.setText("تا تاریخ: " + AndroidUtilities.formatNumber(dayOfMonth + "-" +
                    (monthOfYear + 1) + "-" + year, Consts.PERSIAN_DIGITS));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches do the same steps and differ only in the exporter class; nothing starts
        // unless the picker returns RESULT_OK with a non-null "pathResult".
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getStringExtra("pathResult") != null) {
                    progressDialog.show();

                    String path = data.getStringExtra("pathResult");

                    ExportToExcelAsync task = new ExportToExcelAsync();
                    task.setOnExportEndListener(new ExportToExcelAsync.OnExportEndListener() {
                        @Override
                        public void onExported(String message) {
                            progressDialog.dismiss();
                            Toast.makeText(ExportPdfExelActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    });

                    // getQuery must run before ExportParams is built, because it assigns or
                    // reformats fromDate and toDate, and the exporter receives those updated
                    // values.
                    String query = getQuery();
                    task.execute(new ExportParams(query, path, fromDate, toDate));
                }
            }
        }
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getStringExtra("pathResult") != null) {
                    progressDialog.show();

                    String path = data.getStringExtra("pathResult");

                    ExportToPdfAsync task = new ExportToPdfAsync();
                    task.setOnExportPdfEndListener(new ExportToPdfAsync.OnExportPdfEndListener() {
                        @Override
                        public void onExported(String message) {
                            progressDialog.dismiss();
                            Toast.makeText(ExportPdfExelActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    });

                    // Same order as the Excel branch: the query is built first so the dates passed
                    // along match the range in the query.
                    String query = getQuery();
                    task.execute(new ExportParams(query, path, fromDate, toDate));
                }
            }
        }
    }

    // dateType: 0 = last week, 1 = last month, 2 = last year, otherwise the custom range
    private String getQuery() {
        DateTime now = new DateTime();
        CivilDate today = new CivilDate();
        PersianDate todayP = DateConverter.civilToPersian(today);

        String query;

        // For presets, the start is today minus one week, one month or one year on the civil
        // calendar, converted to Persian, and the end is today in Persian. Example: if a week
        // before today converts to 1400-3-3, fromDate becomes "1400-3-3".
        if (dateType == 0) {
            now = now.minusWeeks(1);
            CivilDate c = new CivilDate(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
            PersianDate rangeStart = DateConverter.civilToPersian(c);
            fromDate = "'" + rangeStart.getYear() + "-" + rangeStart.getMonth() + "-" + rangeStart.getDayOfMonth() + "'";
            toDate = "'" + todayP.getYear() + "-" + todayP.getMonth() + "-" + todayP.getDayOfMonth() + "'";
            // The surrounding single quotes are removed again, so fromDate and toDate keep the
            // same bare year-month-day form that onDateSet produces.
            fromDate = fromDate.replaceAll("'", "");
            toDate = toDate.replaceAll("'", "");
            // Both ends pass through getDateStandardFormat so they match the format compared in
            // the DATE column, and BETWEEN includes both ends.
            query = "SELECT * FROM NOTE_DTO WHERE DATE BETWEEN '"
                    + AndroidUtilities.getDateStandardFormat(fromDate, "-") + "' AND '" + AndroidUtilities.getDateStandardFormat(toDate, "-") + "'";
        } else if (dateType == 1) {
            now = now.minusMonths(1);
            CivilDate c = new CivilDate(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
            PersianDate rangeStart = DateConverter.civilToPersian(c);
            fromDate = "'" + rangeStart.getYear() + "-" + rangeStart.getMonth() + "-" + rangeStart.getDayOfMonth() + "'";
            toDate = "'" + todayP.getYear() + "-" + todayP.getMonth() + "-" + todayP.getDayOfMonth() + "'";
            fromDate = fromDate.replaceAll("'", "");
            toDate = toDate.replaceAll("'", "");
            query = "SELECT * FROM NOTE_DTO WHERE DATE BETWEEN '"
                    + AndroidUtilities.getDateStandardFormat(fromDate, "-") + "' AND '" + AndroidUtilities.getDateStandardFormat(toDate, "-") + "'";
        } else if (dateType == 2) {
            now = now.minusYears(1);
            CivilDate c = new CivilDate(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
            PersianDate rangeStart = DateConverter.civilToPersian(c);
            fromDate = "'" + rangeStart.getYear() + "-" + rangeStart.getMonth() + "-" + rangeStart.getDayOfMonth() + "'";
            toDate = "'" + todayP.getYear() + "-" + todayP.getMonth() + "-" + todayP.getDayOfMonth() + "'";
            fromDate = fromDate.replaceAll("'", "");
            toDate = toDate.replaceAll("'", "");
            query = "SELECT * FROM NOTE_DTO WHERE DATE BETWEEN '"
                    + AndroidUtilities.getDateStandardFormat(fromDate, "-") + "' AND '" + AndroidUtilities.getDateStandardFormat(toDate, "-") + "'";
        } else {
            // In the custom branch the picked strings are reformatted in place, so after this call
            // fromDate and toDate hold the formatted values rather than the ones from onDateSet.
            toDate = AndroidUtilities.getDateStandardFormat(toDate, "-");
            fromDate = AndroidUtilities.getDateStandardFormat(fromDate, "-");
            query = "SELECT * FROM NOTE_DTO WHERE DATE BETWEEN '" + fromDate + "' AND '" + toDate + "'";
        }

        // Spinner position 0 adds no type filter; position 1 keeps rows with NOTE_TYPE_USER 2 and
        // position 2 keeps those with 1.
        if (exportFilterType.getSelectedItemPosition() == 1) {
            query += " AND NOTE_TYPE_USER = 2";
        }
        if (exportFilterType.getSelectedItemPosition() == 2) {
            query += " AND NOTE_TYPE_USER = 1";
        }

        // Added last so it follows any type filter and results come out oldest first.
        query += " ORDER BY DATE ASC";

        return query;
    }

    @Override
    protected int getLayoutResourceId() {
        // The layout for the base activity; every view id looked up in initWidgets is expected in
        // it.
        return R.layout.activity_export_pdf_exel;
    }
}
