/*
 * Maps a row of the pos.atendimento table to a small entity that holds a code, a numeric status
 * and a required link to a modality. Envers writes each change to the pos_atendimento audit table,
 * and the report annotation marks codigo as the main attribute. The modality field is the back
 * half of the Jackson reference pair "mod-atendimento", so Jackson leaves it out when it writes
 * this object from the modality side.
 */
package br.com.norterel.modelo.erp.pos.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.pos.venda.reduzido.ModalidadePOSR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "atendimento", schema = "pos", indexes = {
        @Index(name = "atendimento_modalidade_fkey", columnList = "modalidadeid")
})
@Audited
@AuditTable(value = "pos_atendimento")
@MozaikoAtributoPrincipal("codigo")
public class AtendimentoPOSR extends EntidadeBaseR {

    private static final long serialVersionUID = -4755232585682074251L;

    private String codigo;

    // Starts at 0 rather than null, so a new instance has a status before it is persisted; the
    // overridden getStatus and setStatus read and write this field in place of the base class
    // accessors.
    private Long status = 0L;

    // @NotNull makes bean validation reject a missing modality before the insert, while nullable =
    // false marks the modalidadeid column itself as not null.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "mod-atendimento")
    @JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
    private ModalidadePOSR modalidade;

    public AtendimentoPOSR() {
    }

    public AtendimentoPOSR(String codigo) {
        this.codigo = codigo;
    }

    public AtendimentoPOSR(Long id, String codigo) {
        super(id);
        this.codigo = codigo;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @Override
    public Long getStatus() {
        return status;
    }

    @Override
    public void setStatus(Long status) {
        this.status = status;
    }

    public ModalidadePOSR getModalidade() {
        return modalidade;
    }

    public void setModalidade(ModalidadePOSR modalidade) {
        this.modalidade = modalidade;
    }
}
