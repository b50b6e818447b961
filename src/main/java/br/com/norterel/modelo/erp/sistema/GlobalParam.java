/*
 * Maps one global parameter row of sistema.globalparam. It holds a named param with a text valor,
 * the installation and system it belongs to, and a tipovalor code saying how valor is typed. It
 * also owns the EntidadeParam rows that hang from it. Unlike the control entities beside it, this
 * entity carries no Envers auditing.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.SistemaEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;

@Entity
@Table(name = "globalparam", schema = "sistema",
        indexes = {
                @Index(name = "globalparam_pkey", columnList = "id", unique = true)
                , @Index(name = "globalparam_uuid_u", columnList = "uuid", unique = true)
        }
)
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.globalparam_id_seq", allocationSize = 1)
public class GlobalParam extends EntidadeBase<Long> {

    private static final long serialVersionUID = -4382198404243882507L;

    @Column
    private String codigo;

    // Defaults to the ERP system code. Because the column has updatable = false, a later
    // setSistema on a stored row is never written. The same holds for param, instalacaoId and
    // tipoValor, so after insert an update writes only codigo and valor.
    @Column(nullable = false, updatable = false)
    private Integer sistema = SistemaEnum.ERP.getCodigo().intValue();

    @Column(nullable = false, updatable = false)
    private String param;

    @Column(nullable = false)
    private String valor;

    @Column(name = "instalacaoid", nullable = false, updatable = false)
    private Integer instalacaoId;

    // Starts as TipoValorEnum.TEXTO, so a parameter saved without an explicit type is stored as
    // text.
    @Column(name = "tipovalor", nullable = false, updatable = false)
    private Integer tipoValor = TipoValorEnum.TEXTO.getValue();

    // EntidadeParam owns the foreign key through its globalParam field, so a child added here is
    // linked only once its own globalParam is set. Cascade ALL carries saves and deletes down, the
    // list loads lazily, and a bare @OrderBy sorts it by primary key. The Jackson name
    // global-param must match the back reference on the child, which keeps serialization from
    // looping.
    @Valid
    @OrderBy
    @JsonManagedReference("global-param")
    @OneToMany(mappedBy = "globalParam", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private List<EntidadeParam> entidadeParans = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getSistema() {
        return sistema;
    }

    public void setSistema(Integer sistema) {
        this.sistema = sistema;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public Integer getTipoValor() {
        return tipoValor;
    }

    public void setTipoValor(Integer tipoValor) {
        this.tipoValor = tipoValor;
    }

    public List<EntidadeParam> getEntidadeParans() {
        return entidadeParans;
    }

    public void setEntidadeParans(List<EntidadeParam> entidadeParans) {
        this.entidadeParans = entidadeParans;
    }

}
