/*
 * Value holder for one saved note: its database id, when it was stamped and its text. NoteAdapter
 * reads the package-private fields directly, so changes made through the setters or directly on
 * the fields both show up in the list.
 */
package coder.genuine.com.grammarchecker.notes;

import java.sql.Timestamp;

public class Note {
    Integer id;
    Timestamp noteTimestamp;
    String content;

    public Note(Integer id, Timestamp noteTimestamp, String content)
    {
        this.noteTimestamp = noteTimestamp;
        this.content = content;
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Timestamp getNoteTimestamp() {
        return noteTimestamp;
    }

    public void setNoteTimestamp(Timestamp noteTimestamp) {
        this.noteTimestamp = noteTimestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
