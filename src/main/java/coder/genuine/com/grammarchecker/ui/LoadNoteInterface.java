package coder.genuine.com.grammarchecker.ui;

import coder.genuine.com.grammarchecker.notes.Note;

//**Interface to be inherited by Adapter and Fragment classes
public interface LoadNoteInterface {
    /**
     * Called with the note to load; each implementer decides how the note is shown.
     */
    void loadNote(Note note);
}
