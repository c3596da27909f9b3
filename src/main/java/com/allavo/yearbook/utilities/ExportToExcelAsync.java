/*
 * Writes the notes picked by a caller-supplied query to a new .xls workbook on a background thread
 * and reports the outcome as a user-facing message. doInBackground runs the query from the first
 * ExportParams and builds one sheet with a header row and one row per note. It returns a success,
 * error or no-notes message, and onPostExecute passes that message on the main thread to the
 * listener, if one is set.
 */
package com.allavo.yearbook.utilities;

import android.os.AsyncTask;

import com.allavo.yearbook.Models.ExportParams;
import com.allavo.yearbook.Models.Files;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExportToExcelAsync extends AsyncTask<ExportParams,Integer,String> {
    private OnExportEndListener onExportEndListener;
     List<NoteDto> notes = null;

    public interface OnExportEndListener {
        void onExported(String message);
    }

    public void setOnExportEndListener(OnExportEndListener listener) {
        onExportEndListener = listener;
    }

    @Override
    protected String doInBackground(ExportParams... exportParams) {

        // Only exportParams[0] is read; its Query goes straight to findWithQuery, so it must
        // select NoteDto rows.
        notes = NoteDto.findWithQuery(
                NoteDto.class,
                exportParams[0].Query);

        if (notes!=null){

            // A null or empty result returns the same no-notes message without creating any file.
            if (notes.size()>0){

                try {

                    // Sleeps one second on the worker thread before building the file; an
                    // interrupt lands in the generic catch and yields the error message.
                    Thread.sleep(1000);
                    Gson gson = new Gson();
                    PersianDate currentPersianDate = DateConverter.civilToPersian(new CivilDate());

                    // The name joins the Persian year, month and day with dashes and no zero
                    // padding, so month 3 is written "3". The current millisecond time follows in
                    // parentheses, so two exports on the same day get different files.
                    String fileName = currentPersianDate.getYear() +"-"+ currentPersianDate.getMonth() + "-" + currentPersianDate.getDayOfMonth()
                            + "(" + System.currentTimeMillis() + ")" + ".xls";
                    // Patch is used as the target directory; if it does not exist, createNewFile
                    // throws an IOException, which ends in the error message.
                    File file = new File(exportParams[0].Patch + File.separator + fileName);
                    file.createNewFile();
                    WorkbookSettings ws = new WorkbookSettings();
                    ws.setLocale(new Locale("en", "EN"));
                    // Create an Excel file
                    WritableWorkbook workbook;
                    workbook = Workbook.createWorkbook(file, ws);


                    // The sheet is created at index 0 and fetched back by that index to fill it.
                    workbook.createSheet("Report", 0);
                    WritableSheet excelSheet = workbook.getSheet(0);
                    WritableFont headerFont = new WritableFont(WritableFont.TAHOMA, 10, WritableFont.BOLD);
                    WritableFont dataFont = new WritableFont(WritableFont.TAHOMA, 10);
                    WritableCellFormat headerFormat = new WritableCellFormat(headerFont);

                    headerFormat.setWrap(true);
                    WritableCellFormat dataFormat = new WritableCellFormat(dataFont);
                    dataFormat.setWrap(true);


                    // Row 0 holds eight bold, wrapping headers in columns 0 to 7, matching the
                    // data columns below: date, time, message, description, location, category,
                    // status and attachment count.
                    Label dateHeader = new Label(0, 0, "تاریخ", headerFormat);
                    Label timeHeader = new Label(1, 0, "ساعت", headerFormat);
                    Label titleHeader = new Label(2, 0, "عنوان یادداشت", headerFormat);
                    Label textHeader = new Label(3, 0, "متن یادداشت", headerFormat);
                    Label locationHeader = new Label(4, 0, "مکان", headerFormat);
                    Label categoryHeader = new Label(5, 0, "دسته بندی", headerFormat);
                    Label statusHeader = new Label(6, 0, "وضعیت", headerFormat);
                    Label fileCountHeader = new Label(7, 0, "تعداد فایل ها", headerFormat);
                    excelSheet.addCell(dateHeader);
                    excelSheet.addCell(timeHeader);
                    excelSheet.addCell(titleHeader);
                    excelSheet.addCell(textHeader);
                    excelSheet.addCell(locationHeader);
                    excelSheet.addCell(categoryHeader);
                    excelSheet.addCell(statusHeader);
                    excelSheet.addCell(fileCountHeader);


                    // Note j goes to row j + 1 because row 0 holds the headers; the third note (j
                    // = 2) fills row 3.
                    for (int j = 0; j < notes.size(); j++) {
                        int rowNumber = j + 1;
                        Label dateLabel = new Label(0, rowNumber, notes.get(j).getDate(), dataFormat);
                        excelSheet.addCell(dateLabel);
                        Label timeLabel = new Label(1, rowNumber, notes.get(j).getTime(), dataFormat);
                        excelSheet.addCell(timeLabel);
                        Label titleLabel = new Label(2, rowNumber, notes.get(j).getMessage(), dataFormat);
                        excelSheet.addCell(titleLabel);
                        Label cellLabel = new Label(3, rowNumber, notes.get(j).getDescription(), dataFormat);
                        excelSheet.addCell(cellLabel);
                        // A null location becomes an empty cell, so column 4 is written for every
                        // row.
                        if (notes.get(j).getLocation() != null)
                            cellLabel = new Label(4, rowNumber, notes.get(j).getLocation(), dataFormat);
                        else
                            cellLabel = new Label(4, rowNumber, "", dataFormat);
                        excelSheet.addCell(cellLabel);


                        // A note of user type 1 gets the task category, and its status comes from
                        // the checked flag, where 0 means not done. Every other type gets the note
                        // category and an empty status cell.
                        if (notes.get(j).getNoteTypeUser() == 1) {
                            cellLabel = new Label(5, rowNumber, "کار", dataFormat);
                            excelSheet.addCell(cellLabel);
                            if (notes.get(j).getChecked() == 0)
                                cellLabel = new Label(6, rowNumber, "انجام نشده", dataFormat);
                            else
                                cellLabel = new Label(6, rowNumber, "انجام شده", dataFormat);
                            excelSheet.addCell(cellLabel);

                        } else {
                            cellLabel = new Label(5, rowNumber, "یادداشت", dataFormat);
                            excelSheet.addCell(cellLabel);
                            cellLabel = new Label(6, rowNumber, "", dataFormat);
                            excelSheet.addCell(cellLabel);
                        }
                        Label fileCountLabel;

                        // The attachment count is the size of the list parsed from the attachments
                        // JSON; null or empty JSON counts as 0. Malformed JSON throws and ends the
                        // whole export with the error message.
                        if (notes.get(j).getAttachmentsJson()!=null){

                            if (!notes.get(j).getAttachmentsJson().isEmpty()){
                                List<Files> files = gson.fromJson(notes.get(j).getAttachmentsJson(),
                                        new TypeToken<List<Files>>() {}.getType());
                                fileCountLabel = new Label(7, rowNumber, "" + files.size(), dataFormat);
                            }else
                                fileCountLabel = new Label(7, rowNumber, "" + 0, dataFormat);

                        }else
                            fileCountLabel = new Label(7, rowNumber, "" + 0, dataFormat);

                        excelSheet.addCell(fileCountLabel);
                    }

                    // The contents reach the file only when write is called, so it must come
                    // before close.
                    workbook.write();
                    workbook.close();
                    return "گزارش شما با موفقیت ذخیره شد!";
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (WriteException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Any exception from file creation, cell writing, JSON parsing or the sleep ends
                // here: its stack trace is printed and the generic error message is returned.
                return "خطا لطفا دوباره تلاش نمایید!";
            }else
                return "هیچ یادداشتی وجود ندارد!";
        }else
            return "هیچ یادداشتی وجود ندارد!";

    }

    @Override
    protected void onPostExecute(String s) {
        // Without a listener the message is dropped, so the listener must be set before execute is
        // called.
        if (onExportEndListener!=null){
            onExportEndListener.onExported(s);
        }
    }
}
