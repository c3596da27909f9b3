/*
 * Runs a note query on a background thread and writes the matching notes to a new A4 PDF report
 * with right-to-left Persian layout, then hands a status message back on the UI thread.
 * doInBackground reads only the first ExportParams. Its Query selects the notes, Patch names the
 * output folder, and FromDate and ToDate are shown, reordered, in the report title. The document
 * gets a centered two-line heading table, then an eight-column table with one row per note. Every
 * outcome, including failure, ends as a string result, which onPostExecute passes to the
 * registered OnExportPdfEndListener when one is set.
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
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The type arguments mean the task takes ExportParams, declares Integer progress but never
 * publishes it, and returns a String message for display.
 */
public class ExportToPdfAsync extends AsyncTask<ExportParams, Integer,String> {
    /**
     * Holds the query result of the latest doInBackground run. It is assigned and read only inside
     * that method.
     */
    List<NoteDto> notes=null;
    /**
     * Read in onPostExecute, so it must be set before the task finishes or the result message is
     * dropped.
     */
    public OnExportPdfEndListener onExportPdfEndListener;
    public interface OnExportPdfEndListener{
        void onExported(String message);
    }
    public void setOnExportPdfEndListener(OnExportPdfEndListener onExportPdfEndListener){
        this.onExportPdfEndListener=onExportPdfEndListener;
    }
    /**
     * Column headings in cell order. The eight entries must match the PdfPTable(8) column count
     * and the eight cells added for each note, because the table fills cells row by row.
     */
    String[] exportHeaders={"تاریخ","ساعت","عنوان یادداشت","متن یادداشت","مکان","دسته بندی","وضعیت","تعداد فایل ها"};
    @Override
    protected String doInBackground(ExportParams... params) {

        // Only params[0] is used. A null or empty query result skips all PDF work and returns the
        // no-notes message, so no file is created.
        notes= NoteDto.findWithQuery(NoteDto.class,params[0].Query);

        if(notes!=null){
            if(notes.size()>0){
                try{
                    // Pauses one second on the worker thread before building the document, so the
                    // UI thread is not blocked.
                    Thread.sleep(1000);
                    // IDENTITY_H selects Unicode glyph encoding, which Persian text needs. All
                    // four fonts load the same file and differ only in size and style: 15 for the
                    // heading, 12 for the title, 9 for column headers and 7 (normal) for note
                    // cells.
                    Font NormalIranSansFont= FontFactory.getFont("assets/fonts/IRANSans_Light.ttf", BaseFont.IDENTITY_H, 12, Font.BOLD);
                    Font HeaderIranSansFont= FontFactory.getFont("assets/fonts/IRANSans_Light.ttf", BaseFont.IDENTITY_H, 15, Font.BOLD);
                    Font SmallIranSansFont= FontFactory.getFont("assets/fonts/IRANSans_Light.ttf", BaseFont.IDENTITY_H, 9, Font.BOLD);
                    Font SmallestIranSansFont= FontFactory.getFont("assets/fonts/IRANSans_Light.ttf", BaseFont.IDENTITY_H, 7, Font.NORMAL);

                    Gson gson=new Gson();

                    // Builds the name from today's Persian date plus the current time in
                    // milliseconds. For example, year Y, month M and day D give
                    // "Y-M-D(millis).pdf" with no zero padding, so exports on the same day get
                    // distinct names.
                    PersianDate today=DateConverter.civilToPersian(new CivilDate());
                    String fileName=today.getYear()+"-"+today.getMonth()+"-"+today.getDayOfMonth()+"("+System.currentTimeMillis()+").pdf";

                    // createNewFile leaves an existing file untouched and throws IOException when
                    // the folder does not exist; that case lands in the IOException catch below.
                    File file = new File(params[0].Patch+File.separator+fileName);
                    file.createNewFile();

                    // The margins passed to the constructor are replaced on the next line.
                    // setMargins leaves left and right at 0 and top and bottom at 10 points.
                    Document reportDoc= new Document(PageSize.A4,10,10,0,0);
                    reportDoc.setMargins(0,0,10,10);
                    // The writer must be attached before open(), because it listens to the
                    // document and writes each added element to the file stream.
                    PdfWriter.getInstance(reportDoc,new FileOutputStream(file));
                    reportDoc.open();

                    // One-column heading table. Its width is locked to the A4 width minus 50
                    // points (595 - 50 = 545), so it does not follow the page margins, and 20
                    // points of space follow it.
                    PdfPTable reportHeaderTbl = new PdfPTable(1);
                    reportHeaderTbl.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    reportHeaderTbl.setTotalWidth(PageSize.A4.getWidth() - 50);
                    reportHeaderTbl.setLockedWidth(true);
                    reportHeaderTbl.setSpacingAfter(20);

                    PdfPCell reportHeaderCell = new PdfPCell(new Phrase("بسمه تعالی", HeaderIranSansFont));
                    reportHeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    reportHeaderCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    reportHeaderCell.setUseAscender(true);
                    reportHeaderCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    reportHeaderCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    // White borders on a white page make the heading cells appear borderless.
                    reportHeaderCell.setBorderColor(BaseColor.WHITE);

                    reportHeaderTbl.addCell(reportHeaderCell);

                    // Single quotes are stripped and the three dash-separated parts are printed in
                    // reverse order, so 'A-B-C' appears as C-B-A. A value with fewer than three
                    // parts throws ArrayIndexOutOfBoundsException, which the general catch turns
                    // into the error message.
                    String[] fromArray=params[0].FromDate.replaceAll("'","").split("-");
                    String[] toArray=params[0].ToDate.replaceAll("'","").split("-");
                    String fromFarsiDate=fromArray[2]+"-"+fromArray[1]+"-"+fromArray[0];
                    String toFarsiDate=toArray[2]+"-"+toArray[1]+"-"+toArray[0];

                    PdfPCell reportTitle = new PdfPCell(new Phrase("گزارش یادداشت ها در برنامه سررسید از تاریخ: "+fromFarsiDate+" تا "+toFarsiDate,NormalIranSansFont));
                    reportTitle.setPaddingTop(10);
                    reportTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    reportTitle.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    reportTitle.setUseAscender(true);
                    reportTitle.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    reportTitle.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    reportTitle.setBorderColor(BaseColor.WHITE);

                    reportHeaderTbl.addCell(reportTitle);
                    reportDoc.add(reportHeaderTbl);

                    // Eight equal-width columns. The header row comes first, then exactly eight
                    // cells per note, so every branch below adds one cell for its column to keep
                    // later cells in the right place.
                    PdfPTable reportTable = new PdfPTable(8);
                    reportTable.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    reportTable.setTotalWidth(PageSize.A4.getWidth() - 50);
                    reportTable.setLockedWidth(true);

                    for(int i=0;i<exportHeaders.length;i++){
                        String item=exportHeaders[i];
                        PdfPCell cell = new PdfPCell(new Phrase(item,SmallIranSansFont ));
                        cell.setPaddingBottom(8);
                        cell.setUseAscender(true);
                        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        reportTable.addCell(cell);
                    }
                    // Date, time, message and description are written as the note returns them.
                    // Location, type, status and attachment count are derived below, with a
                    // placeholder cell when a value is missing.
                    for(NoteDto note:notes) {
                        PdfPCell cellDate = new PdfPCell(new Phrase(note.getDate(), SmallestIranSansFont));
                        cellDate.setPaddingBottom(5);
                        cellDate.setUseAscender(true);
                        cellDate.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                        cellDate.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        reportTable.addCell(cellDate);

                        PdfPCell cellTime = new PdfPCell(new Phrase(note.getTime(), SmallestIranSansFont));
                        cellTime.setPaddingBottom(5);
                        cellTime.setUseAscender(true);
                        cellTime.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                        cellTime.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        reportTable.addCell(cellTime);

                        PdfPCell cellMessage = new PdfPCell(new Phrase(note.getMessage(), SmallestIranSansFont));
                        cellMessage.setPaddingBottom(5);
                        cellMessage.setUseAscender(true);
                        cellMessage.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                        cellMessage.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        reportTable.addCell(cellMessage);

                        PdfPCell cellDesc = new PdfPCell(new Phrase(note.getDescription(), SmallestIranSansFont));
                        cellDesc.setPaddingBottom(5);
                        cellDesc.setUseAscender(true);
                        cellDesc.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                        cellDesc.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                        reportTable.addCell(cellDesc);

                        // A null location still gets an empty cell. Leaving it out would shift
                        // every later cell of this and the following rows one column over.
                        if(note.getLocation()!=null){
                            PdfPCell cellAddress = new PdfPCell(new Phrase(note.getLocation(), SmallestIranSansFont));
                            cellAddress.setPaddingBottom(5);
                            cellAddress.setUseAscender(true);
                            cellAddress.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                            cellAddress.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                            reportTable.addCell(cellAddress);
                        }else{
                            PdfPCell cellAddress = new PdfPCell(new Phrase("",SmallestIranSansFont));
                            cellAddress.setPaddingBottom(5);
                            cellAddress.setUseAscender(true);
                            cellAddress.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                            cellAddress.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                            reportTable.addCell(cellAddress);
                        }

                        // Type values 1 and 3 get their own labels plus a status from
                        // getChecked(), where 0 means not done and any other value means done.
                        // Every other type gets the generic note label and a blank status cell.
                        if(note.getNoteTypeUser()==1||note.getNoteTypeUser()==3){
                            PdfPCell cellType;
                            if(note.getNoteTypeUser()==1){
                                cellType = new PdfPCell(new Phrase("کار", SmallestIranSansFont));
                            }else{
                                cellType = new PdfPCell(new Phrase("جلسه", SmallestIranSansFont));
                            }
                            cellType.setPaddingBottom(5);
                            cellType.setUseAscender(true);
                            cellType.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                            cellType.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                            reportTable.addCell(cellType);

                            if(note.getChecked()==0){
                                PdfPCell cellChecked = new PdfPCell(new Phrase("انجام نشده", SmallestIranSansFont));
                                cellChecked.setPaddingBottom(5);
                                cellChecked.setUseAscender(true);
                                cellChecked.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                                cellChecked.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                                reportTable.addCell(cellChecked);
                            }else{
                                PdfPCell cellChecked = new PdfPCell(new Phrase("انجام شده", SmallestIranSansFont));
                                cellChecked.setPaddingBottom(5);
                                cellChecked.setUseAscender(true);
                                cellChecked.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                                cellChecked.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                                reportTable.addCell(cellChecked);
                            }
                        }else{
                            PdfPCell cellType = new PdfPCell(new Phrase("یادداشت", SmallestIranSansFont));
                            cellType.setPaddingBottom(5);
                            cellType.setUseAscender(true);
                            cellType.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                            cellType.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                            reportTable.addCell(cellType);

                            PdfPCell cellChecked = new PdfPCell(new Phrase("", SmallestIranSansFont));
                            cellChecked.setPaddingBottom(5);
                            cellChecked.setUseAscender(true);
                            cellChecked.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                            cellChecked.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                            reportTable.addCell(cellChecked);
                        }
                        // The count is the size of the list Gson parses from the attachments JSON
                        // into Files objects, so a three-element array gives 3. Null or empty JSON
                        // gives "0". Malformed JSON throws, and the general catch ends the whole
                        // export with the error message.
                        if(note.getAttachmentsJson()!=null){
                            if(!note.getAttachmentsJson().isEmpty()){
                                List<Files> filesList=gson.fromJson(note.getAttachmentsJson(),new TypeToken<List<Files>>(){}.getType());

                                PdfPCell cellAttachment = new PdfPCell(new Phrase(""+filesList.size(), SmallestIranSansFont));
                                cellAttachment.setPaddingBottom(5);
                                cellAttachment.setUseAscender(true);
                                cellAttachment.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                                cellAttachment.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                                reportTable.addCell(cellAttachment);
                            }else{
                                PdfPCell cellAttachment = new PdfPCell(new Phrase("0", SmallestIranSansFont));
                                cellAttachment.setPaddingBottom(5);
                                cellAttachment.setUseAscender(true);
                                cellAttachment.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                                cellAttachment.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                                reportTable.addCell(cellAttachment);
                            }
                        }else{
                            PdfPCell cellAttachment = new PdfPCell(new Phrase("0", SmallestIranSansFont));
                            cellAttachment.setPaddingBottom(5);
                            cellAttachment.setUseAscender(true);
                            cellAttachment.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                            cellAttachment.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                            reportTable.addCell(cellAttachment);
                        }
                    }

                    // Closing the document flushes the table and completes the PDF. The success
                    // message is returned only after that.
                    reportDoc.add(reportTable);
                    reportDoc.close();

                    return "گزارش شما با موفقیت ذخیره شد!";

                }catch (IOException e){
                    e.printStackTrace();
                }catch (DocumentException dex){
                    dex.printStackTrace();
                }catch (Exception ex){ex.printStackTrace();}

                return "خطا لطفا دوباره تلاش نمایید!";
            }
            else{
                // A null result and an empty result return the same no-notes message.
                return "هیچ یادداشتی وجود ندارد!";
            }

        }

        else{
            return "هیچ یادداشتی وجود ندارد!";
        }
    }

    /**
     * Runs on the UI thread with the value returned by doInBackground, so the listener may touch
     * views directly. With no listener set, the message is discarded.
     */
    @Override
    protected void onPostExecute(String s) {
        if(onExportPdfEndListener!=null)
            onExportPdfEndListener.onExported(s);
    }

}
