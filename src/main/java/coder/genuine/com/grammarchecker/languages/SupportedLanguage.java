package coder.genuine.com.grammarchecker.languages;

//**A language the check server knows, read by Gson
public class SupportedLanguage {
    private String name;
    private String longCode;

    public String getName() {
        return name;
    }

    public String getLongCode() {
        return longCode;
    }
}
