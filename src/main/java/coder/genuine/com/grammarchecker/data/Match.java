/*
 * Holds one issue as parsed from the server's JSON, with its messages, suggested replacements and
 * rule. setOffset is the only setter, so a caller can shift the span when earlier text changes
 * length while every other field stays as parsed.
 */
package coder.genuine.com.grammarchecker.data;

import java.util.List;

//**One issue found in the text: offset and length index into the checked text
public class Match {
    private String message;
    private String shortMessage;
    private List<Replacement> replacements;
    private int offset;
    private int length;
    private Rule rule;

    public String getMessage() {
        return message;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public List<Replacement> getReplacements() {
        return replacements;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public Rule getRule() {
        return rule;
    }
}
