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

/**
 * Runs the notes query, writes the results to a one-sheet .xls file, and hands a Persian status
 * message to the listener.
 */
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

        notes = NoteDto.findWithQuery(
                NoteDto.class,
                exportParams[0].Query);

        if (notes!=null){

            if (notes.size()>0){

                try {

                    Thread.sleep(1000);
                    Gson gson = new Gson();
                    PersianDate currentPersianDate = DateConverter.civilToPersian(new CivilDate());

                    // Year, month and day are unpadded, and the current milliseconds keep two
                    // exports on one day from sharing a name. Year Y, month 5, day 7 gives
                    // "Y-5-7(<millis>).xls".
                    String fileName = currentPersianDate.getYear() +"-"+ currentPersianDate.getMonth() + "-" + currentPersianDate.getDayOfMonth()
                            + "(" + System.currentTimeMillis() + ")" + ".xls";
                    File file = new File(exportParams[0].Patch + File.separator + fileName);
                    file.createNewFile();
                    WorkbookSettings ws = new WorkbookSettings();
                    ws.setLocale(new Locale("en", "EN"));
                    // Create an Excel file
                    WritableWorkbook workbook;
                    workbook = Workbook.createWorkbook(file, ws);


                    workbook.createSheet("Report", 0);
                    WritableSheet excelSheet = workbook.getSheet(0);
                    // The bold font is used for the header row and the plain font for data rows.
                    // Both formats wrap text.
                    WritableFont cellFont = new WritableFont(WritableFont.TAHOMA, 10, WritableFont.BOLD);
                    WritableFont cellFont_date = new WritableFont(WritableFont.TAHOMA, 10);
                    WritableCellFormat cellFormat = new WritableCellFormat(cellFont);

                    cellFormat.setWrap(true);
                    WritableCellFormat cellFormat_date = new WritableCellFormat(cellFont_date);
                    cellFormat_date.setWrap(true);


                    // Header columns are date, time, note title, note text, location, category,
                    // status and file count. The data columns below must keep this order.
                    Label label0 = new Label(0, 0, "تاریخ", cellFormat);
                    Label label1 = new Label(1, 0, "ساعت", cellFormat);
                    Label label2 = new Label(2, 0, "عنوان یادداشت", cellFormat);
                    Label label3 = new Label(3, 0, "متن یادداشت", cellFormat);
                    Label label4 = new Label(4, 0, "مکان", cellFormat);
                    Label label5 = new Label(5, 0, "دسته بندی", cellFormat);
                    Label label6 = new Label(6, 0, "وضعیت", cellFormat);
                    Label label7 = new Label(7, 0, "تعداد فایل ها", cellFormat);
                    excelSheet.addCell(label0);
                    excelSheet.addCell(label1);
                    excelSheet.addCell(label2);
                    excelSheet.addCell(label3);
                    excelSheet.addCell(label4);
                    excelSheet.addCell(label5);
                    excelSheet.addCell(label6);
                    excelSheet.addCell(label7);


                    for (int j = 0; j < notes.size(); j++) {
                        // Row 0 holds the header, so note j is written to row j+1.
                        int rowNumber = j + 1;
                        Label labelD = new Label(0, rowNumber, notes.get(j).getDate(), cellFormat_date);
                        excelSheet.addCell(labelD);
                        Label labelT = new Label(1, rowNumber, notes.get(j).getTime(), cellFormat_date);
                        excelSheet.addCell(labelT);
                        Label labelC0 = new Label(2, rowNumber, notes.get(j).getMessage(), cellFormat_date);
                        excelSheet.addCell(labelC0);
                        Label labelC1 = new Label(3, rowNumber, notes.get(j).getDescription(), cellFormat_date);
                        excelSheet.addCell(labelC1);
                        // A null location is written as an empty cell so every row fills column 4.
                        if (notes.get(j).getLocation() != null)
                            labelC1 = new Label(4, rowNumber, notes.get(j).getLocation(), cellFormat_date);
                        else
                            labelC1 = new Label(4, rowNumber, "", cellFormat_date);
                        excelSheet.addCell(labelC1);


                        // User type 1 marks a task: its category is "task", and its status is "not
                        // done" when checked is 0 and "done" otherwise. Any other type is a plain
                        // note with an empty status.
                        if (notes.get(j).getNoteTypeUser() == 1) {
                            labelC1 = new Label(5, rowNumber, "کار", cellFormat_date);
                            excelSheet.addCell(labelC1);
                            if (notes.get(j).getChecked() == 0)
                                labelC1 = new Label(6, rowNumber, "انجام نشده", cellFormat_date);
                            else
                                labelC1 = new Label(6, rowNumber, "انجام شده", cellFormat_date);
                            excelSheet.addCell(labelC1);

                        } else {
                            labelC1 = new Label(5, rowNumber, "یادداشت", cellFormat_date);
                            excelSheet.addCell(labelC1);
                            labelC1 = new Label(6, rowNumber, "", cellFormat_date);
                            excelSheet.addCell(labelC1);
                        }
                        Label labelC2;

                        // The attachment count is 0 for null or empty JSON; otherwise it is the
                        // size of the parsed list.
                        if (notes.get(j).getAttachmentsJson()!=null){

                            if (!notes.get(j).getAttachmentsJson().isEmpty()){
                                List<Files> files = gson.fromJson(notes.get(j).getAttachmentsJson(),
                                        new TypeToken<List<Files>>() {}.getType());
                                labelC2 = new Label(7, rowNumber, "" + files.size(), cellFormat_date);
                            }else
                                labelC2 = new Label(7, rowNumber, "" + 0, cellFormat_date);

                        }else
                            labelC2 = new Label(7, rowNumber, "" + 0, cellFormat_date);

                        excelSheet.addCell(labelC2);
                    }

                    // Nothing reaches the file until write() runs, and close() must follow it.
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

                // Any exception during writing ends up here with the generic "please try again"
                // message.
                return "خطا لطفا دوباره تلاش نمایید!";
            }else
                return "هیچ یادداشتی وجود ندارد!";
        }else
            return "هیچ یادداشتی وجود ندارد!";

    }

    @Override
    protected void onPostExecute(String s) {
        // The listener is optional and is called on the UI thread.
        if (onExportEndListener!=null){
            onExportEndListener.onExported(s);
        }
    }
}
