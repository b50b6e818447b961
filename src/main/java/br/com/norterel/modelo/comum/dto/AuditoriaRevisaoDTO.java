package br.com.norterel.modelo.comum.dto;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.enumerador.AuditoriaOrigemEnum;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Transient;

/**
 * The type Auditoria revisao dto.
 */
public class AuditoriaRevisaoDTO {

    /**
     * The constant AUDITORIA_IP.
     */
    public static final String AUDITORIA_IP = "ORIGEM NÃO IDENTIFICADA";
    /**
     * The constant AUDITORIA_URL.
     */
    public static final String AUDITORIA_URL = "NÃO INFORMADO";

    /**
     * data holds epoch milliseconds; getRevisionDate turns it back into a Date, and a null value
     * makes that call fail on unboxing.
     */
    private Long id;
    private Long data;
    private String usuarioNome;
    private String ip;
    private String url;
    private String nomeClass;

    /**
     * The annotation ties origem to AuditoriaOrigemEnum, so the stored Integer is meant to be one
     * of that enum's values.
     */
    @MozaikoFormatterEnum(enumerador = AuditoriaOrigemEnum.class)
    private Integer origem;

    /**
     * Instantiates a new Auditoria revisao dto.
     */
    public AuditoriaRevisaoDTO() {
    }

    /**
     * Instantiates a new Auditoria revisao dto.
     *
     * @param id          the id
     * @param data        the data
     * @param usuarioNome the usuario nome
     * @param ip          the ip
     * @param url         the url
     * @param nomeClass   the nome class
     */
    public AuditoriaRevisaoDTO(final Long id, final Long data, final String usuarioNome, final String ip, final String url, final String nomeClass) {
        this.id = id;
        this.data = data;
        this.usuarioNome = usuarioNome;
        this.ip = ip;
        this.url = url;
        this.nomeClass = nomeClass;
        // This constructor always records ERP as origem. The ip and url are stored exactly as
        // given, including null.
        this.origem = AuditoriaOrigemEnum.ERP.getValue();
    }

    /**
     * Instantiates a new Auditoria revisao dto.
     *
     * @param id           the id
     * @param data         the data
     * @param usuarioNome  the usuario nome
     * @param entidadeTipo the entidade tipo
     */
    public AuditoriaRevisaoDTO(final Long id, final Calendar data, final String usuarioNome, final Integer entidadeTipo) {
        this.id = id;
        // data must not be null here; it is reduced to milliseconds, so time zone information in
        // the Calendar is not kept.
        this.data = data.getTimeInMillis();
        this.usuarioNome = usuarioNome;
        // This path has no ip or url of its own, so the placeholder constants are stored instead
        // of null.
        this.ip = AUDITORIA_IP;
        this.url = AUDITORIA_URL;
        // nomeClass takes the name of the EntidadeEnum entry found for entidadeTipo, not a class
        // name passed by the caller.
        this.nomeClass = EntidadeEnum.fromValue(entidadeTipo).getNome();
        // Revisions built from a Calendar are always marked POS.
        this.origem =  AuditoriaOrigemEnum.POS.getValue();
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Gets revision date.
     *
     * @return the revision date
     */
    @Transient
    public Date getRevisionDate() {
        // A new Date is built from the stored milliseconds on every call, so changing it does not
        // change data.
        return new Date(data);
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public Long getData() {
        return data;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(Long data) {
        this.data = data;
    }

    /**
     * Gets usuario nome.
     *
     * @return the usuario nome
     */
    public String getUsuarioNome() {
        return usuarioNome;
    }

    /**
     * Sets usuario nome.
     *
     * @param usuarioNome the usuario nome
     */
    public void setUsuarioNome(String usuarioNome) {
        this.usuarioNome = usuarioNome;
    }

    /**
     * Gets ip.
     *
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * Sets ip.
     *
     * @param ip the ip
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Gets url.
     *
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets url.
     *
     * @param url the url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Gets nome class.
     *
     * @return the nome class
     */
    public String getNomeClass() {
        return nomeClass;
    }

    /**
     * Sets nome class.
     *
     * @param nomeClass the nome class
     */
    public void setNomeClass(String nomeClass) {
        this.nomeClass = nomeClass;
    }

    /**
     * Gets origem.
     *
     * @return the origem
     */
    public Integer getOrigem() {
        // A null origem reads as ERP, so a DTO from the no-arg constructor or setOrigem(null)
        // still reports ERP.
        return Objects.nonNull(origem) ? origem : AuditoriaOrigemEnum.ERP.getValue();
    }

    /**
     * Sets origem.
     *
     * @param origem the origem
     */
    public void setOrigem(Integer origem) {
        this.origem = origem;
    }

    /**
     * Gets entidade nome.
     *
     * @return the entidade nome
     */
    public String getEntidadeNome() {
        // Dots and any existing semicolons both act as separators. For example, "a.b.Cliente"
        // gives "Cliente", and a name with no separator comes back unchanged. A null nomeClass
        // throws here.
        String[] classeArray = this.nomeClass.replace(".", ";").split(";");
        String nomeSimples = classeArray[classeArray.length -1];
        // This getter has a side effect: it overwrites nomeClass, so later getNomeClass calls
        // return only the simple name. Repeated calls return the same result.
        this.nomeClass = nomeSimples;
        return nomeSimples;
    }
}
