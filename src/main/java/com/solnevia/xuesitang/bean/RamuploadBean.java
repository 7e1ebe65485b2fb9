/*
 * Holds the reply to the upload permission call: the bucket and object path to write to, and the
 * id and URL the file will have. It also holds the temporary credentials, nested under
 * assume_role_response.credentials. The @SerializedName alternates let the credential keys arrive
 * in PascalCase, snake_case or camelCase, and the object itself as credentials or Credentials.
 */
package com.solnevia.xuesitang.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the upload permission call: where the object goes (bucket, path), the file it becomes
 * (file_id, file_url) and the temporary OSS credentials for the upload.
 */
public class RamuploadBean {
    public String bucket;
    public String path;
    public long file_id;
    public String file_url;
    public AssumeRoleResponseBean assume_role_response;

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return path;
    }

    public long getFile_id() {
        return file_id;
    }

    public String getFile_url() {
        return file_url;
    }

    public AssumeRoleResponseBean getAssume_role_response() {
        return assume_role_response;
    }

    @Override
    public String toString() {
        // Leaves out assume_role_response, so printing this object shows no access key, secret or
        // token.
        return "RamuploadBean{bucket=" + bucket + ", path=" + path + ", file_id=" + file_id + ", file_url=" + file_url + "}";
    }

    public static class AssumeRoleResponseBean {
        @SerializedName(value = "credentials", alternate = {"Credentials"})
        public CredentialsBean credentials;

        public CredentialsBean getCredentials() {
            return credentials;
        }
    }

    /**
     * Gson accepts any one of the listed names for each field. If several appear in one object,
     * the last one read is the one kept.
     */
    public static class CredentialsBean {
        @SerializedName(value = "AccessKeyId", alternate = {"access_key_id", "accessKeyId"})
        public String accessKeyId;
        @SerializedName(value = "AccessKeySecret", alternate = {"access_key_secret", "accessKeySecret"})
        public String accessKeySecret;
        @SerializedName(value = "SecurityToken", alternate = {"security_token", "securityToken"})
        public String securityToken;
        /**
         * The expiration is kept as the received string, and nothing here parses it.
         */
        @SerializedName(value = "Expiration", alternate = {"expiration"})
        public String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
