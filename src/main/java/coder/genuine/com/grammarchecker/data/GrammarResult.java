package coder.genuine.com.grammarchecker.data;

import java.util.List;

//**The check server's answer, read by Gson
public class GrammarResult {
    private List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }
}
