/*
 * Maps fiscal.distribuicaodfe: a record tied to one EstabelecimentoRR and optionally a Pessoa. It
 * holds NSU strings, a return status and message, a reception timestamp and an environment code,
 * plus child lists of DistribuicaoDfeNfe and DistribuicaoDfeEvento. The children are saved, merged
 * and deleted together with this row and are loaded with it. Unlike the other fiscal entities
 * shown here, it carries no Envers annotations, so its changes are not written to an audit table.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.uniao.enumerador.AmbienteWebEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "distribuicaodfe", schema = "fiscal",
        indexes = {
                @Index(name = "distribuicaodfe_pkey", columnList = "id"),
                @Index(name = "distribuicaodfe_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "distribuicaodfe_pessoa_fkey", columnList = "pessoaid")
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.distribuicaodfe_id_seq", allocationSize = 1)
public class DistribuicaoDfe extends EntidadeBase<Long> {
    private static final long serialVersionUID = -2108644263461302161L;

    // This is the only NSU field that may be null: it has no @NotNull and a nullable column, while
    // ultimoNsu and maximoNsu are required.
    @Column(name = "nsu")
    private String nsu;

    @NotNull
    @Column(name = "ultimonsu", nullable = false)
    private String ultimoNsu;

    @NotNull
    @Column(name = "maximonsu", nullable = false)
    private String maximoNsu;

    @NotNull
    @Column(name = "statusretorno", nullable = false)
    private String statusRetorno;

    @NotNull
    @Column(name = "mensagemretorno", nullable = false)
    private String mensagemRetorno;

    // Stored as a full timestamp with date and time of day. Both validation and the column
    // definition require a value.
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "dataHorarecebimento",  nullable = false)
    private Calendar dataHoraRecebimento;

    // Holds the integer value of an AmbienteWebEnum constant rather than the enum itself. A new
    // instance starts at HOMOLOGACAO's value until setAmbiente changes it. The column accepts
    // null, since nothing requires a value.
    @Column(name = "ambiente")
    @MozaikoFormatterEnum(enumerador = AmbienteWebEnum.class)
    private Integer ambiente = AmbienteWebEnum.HOMOLOGACAO.getValue();

    // This required owner is marked as a Jackson back reference, so it is left out when this
    // object is written as JSON.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "estabelecimentoid")
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoRR estabelecimento;

    // Optional: there is no @NotNull and the join column is nullable, so a row may have no pessoa.
    // It is also omitted from JSON output.
    @ManyToOne
    @JsonBackReference(value = "pessoaid")
    @JoinColumn(name = "pessoaid", referencedColumnName = "id")
    private Pessoa pessoa;

    // Both child lists are mapped by a distribuicaoDfe field on the child, so the child's
    // reference, not this list, sets the foreign key; add children only with that field pointing
    // here. SUBSELECT loads each list in its own query instead of joining both into the parent's
    // query, which keeps the two eager lists from multiplying each other's rows. @Valid carries
    // validation into each child.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("distribuicao-dfe")
    @OneToMany(mappedBy = "distribuicaoDfe", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<DistribuicaoDfeNfe> distribuicaoDfeNfes = new ArrayList<>();

    // Like the NFe list, this list starts empty and has no size limit, so a row with no events is
    // valid.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("distribuicao-dfe")
    @OneToMany(mappedBy = "distribuicaoDfe", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<DistribuicaoDfeEvento> distribuicaoDfeEventos = new ArrayList<>();

    public EstabelecimentoRR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoRR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public Integer getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(Integer ambiente) {
        this.ambiente = ambiente;
    }

    public String getNsu() {
        return nsu;
    }

    public void setNsu(String nsu) {
        this.nsu = nsu;
    }

    public String getUltimoNsu() {
        return ultimoNsu;
    }

    public void setUltimoNsu(String ultimoNsu) {
        this.ultimoNsu = ultimoNsu;
    }

    public String getMaximoNsu() {
        return maximoNsu;
    }

    public void setMaximoNsu(String maximoNsu) {
        this.maximoNsu = maximoNsu;
    }

    public Calendar getDataHoraRecebimento() {
        return dataHoraRecebimento;
    }

    public void setDataHoraRecebimento(Calendar dataHoraRecebimento) {
        this.dataHoraRecebimento = dataHoraRecebimento;
    }

    public String getStatusRetorno() {
        return statusRetorno;
    }

    public void setStatusRetorno(String statusRetorno) {
        this.statusRetorno = statusRetorno;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }

    public List<DistribuicaoDfeNfe> getDistribuicaoDfeNfes() {
        return distribuicaoDfeNfes;
    }

    public void setDistribuicaoDfeNfes(List<DistribuicaoDfeNfe> distribuicaoDfeNfes) {
        this.distribuicaoDfeNfes = distribuicaoDfeNfes;
    }

    public List<DistribuicaoDfeEvento> getDistribuicaoDfeEventos() {
        return distribuicaoDfeEventos;
    }

    public void setDistribuicaoDfeEventos(List<DistribuicaoDfeEvento> distribuicaoDfeEventos) {
        this.distribuicaoDfeEventos = distribuicaoDfeEventos;
    }
}
