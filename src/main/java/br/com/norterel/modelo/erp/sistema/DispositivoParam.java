package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade dispositivo param.<br>
 * 
 * Entidade geral para configuração de parâmetros para dispositivos {@link Dispositivo}.
 *
 * @see EntidadeBase
 * @see DispositivoCtrl
 * @see Dispositivo
 * @see TipoValorEnum para ocorrências possiveis de valores.
 */
@SequenceGenerator(
		name            = "id", 
		schema          = "sistema", 
		sequenceName    = "sistema.dispositivoparam_id_seq",
		allocationSize  = 1)
@Entity
@Table(name    = "dispositivoparam", 
       schema  = "sistema", 
       indexes = { @Index(columnList = "id",              unique = true, name = "dispositivoparam_pkey"),
                   @Index(columnList = "dispositivoid",                  name = "dispositivoparam_dispositivo_fkey") })

@Audited
@AuditTable("sistema_dispositivoparam")
public class DispositivoParam extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3133945716831915165L;

    @Column
    private String codigo;

    // param and valor are checked only by validation; their columns carry no not-null constraint.
    @NotNull
    @Column
    private String param;

    @NotNull
    @Column
    private String valor;

    // Holds a TipoValorEnum code; the annotation names that enum for it.
    @MozaikoFormatterEnum(enumerador = TipoValorEnum.class)
    @Column(name = "tipovalor")
    private Integer tipoValor;

    // This field is the owning side of Dispositivo.dispositivoParams: it writes dispositivoid and
    // must be set before saving. As the Jackson back reference, it is left out of JSON output and
    // filled in from the parent when a Dispositivo is deserialized.
    @NotNull
    @ManyToOne
    @JsonBackReference("dispositivo-param")
    @JoinColumn(name = "dispositivoid", referencedColumnName = "id", nullable = false)
    private Dispositivo dispositivo;

    /**
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the param
     */
    public String getParam() {
        return param;
    }

    /**
     * @param param the param to set
     */
    public void setParam(String param) {
        this.param = param;
    }

    /**
     * @return the valor
     */
    public String getValor() {
        return valor;
    }

    /**
     * @param valor the valor to set
     */
    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     * @return the tipoValor
     */
    public Integer getTipoValor() {
        // Getter and setter both normalize through TipoValorEnum.fromValue, so only codes that
        // enum resolves are returned or stored.
        return TipoValorEnum.fromValue(this.tipoValor).getValue();
    }

    /**
     * @param tipovalor the tipoValor to set
     */
    public void setTipoValor(Integer tipovalor) {
        this.tipoValor = TipoValorEnum.fromValue(tipovalor).getValue();
    }

    /**
     * @return the dispositivo
     */
    public Dispositivo getDispositivo() {
        return dispositivo;
    }

    /**
     * @param dispositivo the dispositivo to set
     */
    public void setDispositivo(Dispositivo dispositivo) {
        this.dispositivo = dispositivo;
    }


}
