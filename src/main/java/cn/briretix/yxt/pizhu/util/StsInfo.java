/*
 * Holds the temporary storage credentials and location that AudioImageView fills with Gson from
 * the server's JSON. It turns them into an OSSFederationToken and an endpoint URL. The fields are
 * read through getters, so the JSON field names must match the field names for Gson to fill them.
 */
package cn.briretix.yxt.pizhu.util;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

public class StsInfo {
    /**
     * 过期时间
     */
    private int expire;

    /**
     * id
     */
    private String id;

    /**
     * 密钥
     */
    private String secret;

    /**
     * token
     */
    private String token;

    /**
     * 上传接口提供商
     */
    private String provider;

    /**
     * BucketName
     */
    private String bucket;

    /**
     * http ||https
     */
    private String protocol;

    /**
     * region
     */
    private String region;

    /**
     * domain
     */
    private String domain;

    public String getEndPoint() {
        return String.format("%s://%s.%s", protocol == null ? "https" : protocol, region, domain == null ? "aliyuncs.com" : domain);
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order.
        return "StsInfo{" +
                "expire=" + expire +
                ", id='" + id + '\'' +
                ", secret='" + secret + '\'' +
                ", token='" + token + '\'' +
                ", provider='" + provider + '\'' +
                ", bucket='" + bucket + '\'' +
                ", protocol='" + protocol + '\'' +
                ", region='" + region + '\'' +
                ", domain='" + domain + '\'' +
                '}';
    }

    /**
     * Wraps id, secret and token, and passes expire unchanged as the token's expiration after
     * widening it from int to long.
     */
    public OSSFederationToken getOSSFederationToken() {
        return new OSSFederationToken(this.getId(), this.getSecret(), this.getToken(), this.getExpire());
    }


    public String getBucket() {
        return bucket;
    }

    public String getDomain() {
        return domain;
    }

    public int getExpire() {
        return expire;
    }

    public String getId() {
        return id;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProvider() {
        return provider;
    }

    public String getRegion() {
        return region;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
