package cn.net.shoot.sharetracesdk;

/**
 * Stand-in for the ShareTrace install-attribution SDK; written from its callers.
 * The parameters an install link carried.
 */
public class AppData {
    public String paramsData;
}
