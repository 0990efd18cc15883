package com.obderix.libevolis.androidsdk.model;

/**
 * A raw printer command and, once sent, the printer's answer to it.
 */
public class ASDK_PrinterCommand {
    private String command;
    private String answer;

    public ASDK_PrinterCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
