/*
 * Maps the same pos.atendimento table and pos_atendimento audit table as a second entity, this one
 * carrying an identifier, an active flag, a modality and an optional environment besides the code.
 * Every field except codigo is @JsonIgnore, so its JSON form holds only the code plus whatever the
 * base class writes. The constructors fill in more fields step by step, from the id alone up to
 * all five fields and the id, and leave the rest null.
 */
package br.com.norterel.modelo.erp.pos.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "atendimento", schema = "pos")
@Audited
@AuditTable(value = "pos_atendimento")
@MozaikoAtributoPrincipal("codigo")
public class AtendimentoR extends EntidadeBaseR {

    private static final long serialVersionUID = 9075365085332707441L;

    @Column
    private String codigo;

    @JsonIgnore
    @Column
    private String identificador;

    @JsonIgnore
    @Column
    private Boolean ativo;

    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
    private ModalidadeR modalidade;

    /**
     * The join column has no nullable = false, so an attendance can be saved without an
     * environment.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "ambienteid", referencedColumnName = "id")
    private AmbienteR ambiente;

    public AtendimentoR() {
    }

    public AtendimentoR(String codigo) {
        this.codigo = codigo;
    }

    public AtendimentoR(Long id, String codigo) {
        super(id);
        this.codigo = codigo;
    }

    public AtendimentoR(Long id, String codigo, String identificador) {
        super(id);
        this.codigo = codigo;
        this.identificador = identificador;
    }

    /**
     * Sets every field except ambiente, which stays null.
     */
    public AtendimentoR(Long id, String codigo, String identificador, Boolean ativo, ModalidadeR modalidade) {
        super(id);
        this.codigo = codigo;
        this.identificador = identificador;
        this.ativo = ativo;
        this.modalidade = modalidade;
    }

    public AtendimentoR(Long id, String codigo, String identificador, Boolean ativo, ModalidadeR modalidade, AmbienteR ambiente) {
        super(id);
        this.codigo = codigo;
        this.identificador = identificador;
        this.ativo = ativo;
        this.modalidade = modalidade;
        this.ambiente = ambiente;
    }

    /**
     * Builds an instance that carries only its id, set through setId after the base no-argument
     * constructor runs; codigo and every other field stay null.
     */
    public AtendimentoR(Long id){
        this.setId(id);
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public ModalidadeR getModalidade() {
        return modalidade;
    }

    public void setModalidade(ModalidadeR modalidade) {
        this.modalidade = modalidade;
    }

    public AmbienteR getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(AmbienteR ambiente) {
        this.ambiente = ambiente;
    }

}
