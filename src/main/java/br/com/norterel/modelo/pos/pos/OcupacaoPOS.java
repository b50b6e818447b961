/*
 * Maps one row of pos.ocupacao, a record tied to an establishment and optionally to an attendance,
 * with blocked and checked flags and two child lists. Both lists cascade every operation and load
 * eagerly with the parent. Each list is the inverse side of an ocupacao field on the child, so
 * children need that field pointing here to be saved with the right key. JSON writes the order
 * list through a managed reference whose back reference in OcupacaoPedidoPOS is rebuilt on read.
 * Envers audits into pos_ocupacao, and ids come one at a time from pos.ocupacao_id_seq.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.pos.reduzido.AtendimentoR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "ocupacao", schema = "pos", indexes = {
        @Index(columnList = "id", unique = true, name = "pos_ocupacao_pkey"),
        @Index(columnList = "atendimentoid", name = "pos_ocupacao_atendimento_fkey"),
        @Index(columnList = "estabelecimentoid", name = "pos_ocupacao_estabelecimento_fkey"),
        @Index(columnList = "modalidadeid", name = "pos_ocupacao_modalidade_fkey"),
        @Index(columnList = "usuarioid", name = "pos_ocupacao_usuario_fkey"),
})
@SequenceGenerator(schema = "pos", name = "id", sequenceName = "pos.ocupacao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "pos_ocupacao")
@MozaikoAtributoPrincipal("codigo")
public class OcupacaoPOS extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 5168148405363146048L;

    @Column
    private String codigo;

    // Only the column is declared NOT NULL; no @NotNull is present, so a null establishment passes
    // bean validation and is rejected by the database when flushed.
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Optional, and null leaves atendimentoid empty.
    @OneToOne
    @JoinColumn(name = "atendimentoid", referencedColumnName = "id")
    private AtendimentoR atendimento;

    // Boolean fields start as null and no constructor here sets them, so this value, like
    // conferido, must be assigned before validation, or saving fails.
    @NotNull
    @Column(name = "bloqueado")
    private Boolean bloqueado;

    // Free text with no validation; nothing ties it to the value of bloqueado.
    @Column(name = "bloqueadoobservacao")
    private String bloqueadoObservacao;

    // Required like bloqueado: null fails @NotNull even when the other fields are set.
    @NotNull
    @Column(name = "conferido")
    private Boolean conferido;

    // The managed side of the "ocupacao-pedido" pair. Jackson serializes the list, and on
    // deserialization it sets each OcupacaoPedidoPOS.ocupacao to this object, which gives the
    // child the back pointer that JPA needs to write ocupacaoid. Eager, but without @Fetch, so the
    // default eager fetch strategy applies here, unlike the SUBSELECT list below.
    @Valid
    @JsonManagedReference("ocupacao-pedido")
    @OneToMany(mappedBy = "ocupacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OcupacaoPedidoPOS> ocupacaoPedidos = new ArrayList<>();

    // Loaded for all parents of one query with a single extra subselect query. Cascade ALL
    // persists and removes the group inclusions together with this record.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "ocupacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusoes = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public AtendimentoR getAtendimento() {
        return atendimento;
    }

    public void setAtendimento(AtendimentoR atendimento) {
        this.atendimento = atendimento;
    }

    public Boolean getBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(Boolean bloqueado) {
        this.bloqueado = bloqueado;
    }

    public String getBloqueadoObservacao() {
        return bloqueadoObservacao;
    }

    public void setBloqueadoObservacao(String bloqueadoObservacao) {
        this.bloqueadoObservacao = bloqueadoObservacao;
    }

    public Boolean getConferido() {
        return conferido;
    }

    public void setConferido(Boolean conferido) {
        this.conferido = conferido;
    }

    public List<OcupacaoPedidoPOS> getOcupacaoPedidos() {
        return ocupacaoPedidos;
    }

    public void setOcupacaoPedidos(List<OcupacaoPedidoPOS> ocupacaoPedidos) {
        this.ocupacaoPedidos = ocupacaoPedidos;
    }

    public List<OcupacaoGrupoInclusao> getOcupacaoGrupoInclusoes() {
        return ocupacaoGrupoInclusoes;
    }

    public void setOcupacaoGrupoInclusoes(List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusoes) {
        this.ocupacaoGrupoInclusoes = ocupacaoGrupoInclusoes;
    }
}
