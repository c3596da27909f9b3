/*
 * Background pass over every stored NoteDto. Each note's date is rewritten by
 * AndroidUtilities.getDateStandardFormat with a "-" separator, its user note type is set from its
 * checked flag, and it is saved again. The result string, "1" or "0", reaches the optional
 * listener on the main thread when the task ends.
 */
package com.allavo.yearbook.utilities;

import android.os.AsyncTask;

import com.allavo.yearbook.Models.NoteDto;

import java.util.List;

public class ChangeDateFormatToStandard extends AsyncTask<Void,Integer,String> {
    private OnChangeToStandardDateFinish onChangeToStandardDateFinish = null;
    List<NoteDto> noteDtoList = null;
    public interface OnChangeToStandardDateFinish{
        void onFinish(String result);
    }

    public void setOnChangeToStandardDateFinishListener(OnChangeToStandardDateFinish listener){
        onChangeToStandardDateFinish = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            noteDtoList = NoteDto.listAll(NoteDto.class);

            if (noteDtoList != null) {

                if (noteDtoList.size() > 0) {

                    for (NoteDto note : noteDtoList) {

                        // Errors are caught per note, so a note that fails to convert or save is
                        // skipped while the rest are still processed, and the task still reports
                        // "1".
                        try {
                            note.setDate(
                                AndroidUtilities.getDateStandardFormat(note.getDate(),"-")
                            );
                            // A checked value of 1 gives type 1; any other value, 0 included,
                            // gives type 2.
                            if (note.getChecked()==1){
                                note.setNoteTypeUser(1);
                            }else {
                                note.setNoteTypeUser(2);
                            }
                            note.save();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // An empty or null list also counts as success; only an exception thrown while
                    // listing the notes yields "0".
                    return "1";
                }else
                    return "1";
            }else
                return "1";

        }catch (Exception e){
            e.printStackTrace();
            return "0";
        }
    }



    @Override
    protected void onPostExecute(String s) {
        // The listener must be set before execute is called; without one the result is dropped.
        if (onChangeToStandardDateFinish != null){
            onChangeToStandardDateFinish.onFinish(s);
        }
    }
}
