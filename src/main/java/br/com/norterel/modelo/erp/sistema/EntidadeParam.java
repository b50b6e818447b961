package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Entidade de entidade parâmetro.<br>
 * 
 * Classe Global, que define qualquer entidade existente no sistema, e atribuir parâmetros específicos.
 *
 * @see EntidadeBase
 * @see GlobalParam
 */
@SequenceGenerator(
		name            = "id", 
		schema          = "sistema", 
		sequenceName    = "sistema.entidadeparam_id_seq",
		allocationSize  = 1)
@Entity
@Table(name    = "entidadeparam", 
       schema  = "sistema", 
       indexes = { @Index(columnList = "id",                 unique = true, name = "entidadeparam_pkey"),
                   @Index(columnList = "uuid",               unique = true, name = "entidadeparam_uuid_u"),
                   @Index(columnList = "globalparamid",                     name = "entidadeparam_globalparam_fkey")})

public class EntidadeParam extends EntidadeBase<Long> {

    // Unlike the other entities here, this class carries no @Audited, so Envers keeps no revision
    // table for it. The uuid index above is unique, so two rows cannot share a uuid.
    private static final long serialVersionUID = -4382198404243882507L;

    @Column
    private String codigo;

    // This column is not null. A new row starts at EntidadeEnum.ENTIDADE_NAO_ENCONTRADA until a
    // type is set. The setter stores any Integer as given, without checking it against
    // EntidadeEnum.
    @Column(name = "entidadetipo", nullable = false)
    private Integer entidadeTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // entidadeId and entidadeUuid are both nullable, so a row may carry either reference, both or
    // neither.
    @Column(name = "entidadeid")
    private Long entidadeId;

    @Column(name = "entidadeuuid")
    private String entidadeUuid;

    @Column(nullable = false)
    private String valor;

    // The association is lazy, so reading it outside an open session can throw. globalparamid is
    // required. As the global-param back reference, it is omitted from JSON output and set from
    // the GlobalParam side on deserialization.
    @ManyToOne(fetch = FetchType.LAZY)
    @JsonBackReference("global-param")
    @JoinColumn(name = "globalparamid", referencedColumnName = "id", nullable = false)
    private GlobalParam globalParam;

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
     * @return the entidadeTipo
     */
    public Integer getEntidadeTipo() {
        return entidadeTipo;
    }

    /**
     * @param entidadeTipo the entidadeTipo to set
     */
    public void setEntidadeTipo(Integer entidadeTipo) {
        this.entidadeTipo = entidadeTipo;
    }

    /**
     * @return the entidadeId
     */
    public Long getEntidadeId() {
        return entidadeId;
    }

    /**
     * @param entidadeId the entidadeId to set
     */
    public void setEntidadeId(Long entidadeId) {
        this.entidadeId = entidadeId;
    }

    /**
     * @return the entidadeUuid
     */
    public String getEntidadeUuid() {
        return entidadeUuid;
    }

    /**
     * @param entidadeUuid the entidadeUuid to set
     */
    public void setEntidadeUuid(String entidadeUuid) {
        this.entidadeUuid = entidadeUuid;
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
     * @return the globalParam
     */
    public GlobalParam getGlobalParam() {
        return globalParam;
    }

    /**
     * @param globalParam the globalParam to set
     */
    public void setGlobalParam(GlobalParam globalParam) {
        this.globalParam = globalParam;
    }

}
