package nei.neiquan.hippo.bean;

/**
 * Function:注册请求体，由 Gson 转成 JSON 发送，字段名即 JSON 的键。
 */
public class RegisterUserBean {

    private String username;//手机号
    private String password;//明文密码
    private String verify_token;//短信验证码
    private String invite_code;//邀请码，没有时为 ""

    public RegisterUserBean(String username, String password, String verify_token, String invite_code) {
        this.username = username;
        this.password = password;
        this.verify_token = verify_token;
        this.invite_code = invite_code;
    }
}
