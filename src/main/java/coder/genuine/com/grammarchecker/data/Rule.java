package coder.genuine.com.grammarchecker.data;

//**The rule behind a match; only its issue type is shown
public class Rule {
    private String issueType;

    public String getIssueType() {
        return issueType;
    }
}
