/*
 * Lets the note list ask its host to remove a note at a list position.
 */
package coder.genuine.com.grammarchecker.notes;

public interface NoteRemoveListener {
    void doRemove(Note note, int position);
}
