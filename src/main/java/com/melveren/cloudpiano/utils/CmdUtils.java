package com.melveren.cloudpiano.utils;

import java.io.DataOutputStream;

/**
 * 以 root 身份执行 shell 命令
 */
public class CmdUtils {

    /**
     * 静默执行 root 命令
     *
     * @return 进程退出码，无法获得 root 或执行失败时返回 -1
     */
    public static int execRootCmdSilent(String cmd) {
        int result = -1;
        DataOutputStream dos = null;
        try {
            Process p = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(p.getOutputStream());
            // The command is followed by exit so su ends and waitFor returns. Without exit, the
            // call would wait on the shell indefinitely.
            dos.writeBytes(cmd + "\n");
            dos.flush();
            dos.writeBytes("exit\n");
            dos.flush();
            p.waitFor();
            result = p.exitValue();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
