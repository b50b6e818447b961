/*
 * Maps sistema.integrador, an Envers-audited register of integrators. Each has a name, an active
 * flag, integer codes for its kind, its integration type and its flow, and two child lists of
 * IntegradorParam and IntegradorVinculacao. The setters for the three codes, and the getters for
 * two of them, pass the value through the matching enum's fromValue and getValue. What goes in and
 * out is therefore a value that enum carries.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.sistema.enumerador.IntegradorFluxoEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoIntegracaoIntegradorEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoIntegradorEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "integrador", schema = "sistema",
        indexes = {
                @Index(name = "integrador_pkey", columnList = "id", unique = true)
                , @Index(name = "integrador_entidadesequencia_fkey", columnList = "entidadesequenciaid")
        }
)
@SequenceGenerator(name = "id",
        schema = "sistema",
        sequenceName = "sistema.integrador_id_seq",
        allocationSize = 1)
@Audited
@AuditTable("sistema_integrador")
public class Integrador extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 9065899543116221014L;

    @Column
    private String codigo;

    // NotBlank rejects empty or whitespace-only names during Bean Validation, on top of the
    // column's non-null rule.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // New integrators start active unless set otherwise.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @Column
    private Integer tipo;

    // Both codes are required by Bean Validation and by their columns; their setters convert the
    // incoming value through the enums.
    @NotNull
    @Column(name = "integracaotipo", nullable = false)
    private Integer integracaoTipo;

    @NotNull
    @Column(name = "integracaofluxo", nullable = false)
    private Integer integracaoFluxo;

    // Each child owns the foreign key through its integrador field, so it must point back here to
    // be linked. Cascade ALL carries saves and deletes down. Both lists load eagerly, and
    // SUBSELECT fetches each with one extra query over the integrators already loaded rather than
    // a join. This avoids Hibernate's failure when join-fetching two eager lists at once.
    @Valid
    @JsonManagedReference("integrador-integrador-param")
    @OneToMany(mappedBy = "integrador", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<IntegradorParam> integradorParams = new ArrayList<>();

    @Valid
    @JsonManagedReference("integrador-integrador-vinculacao")
    @OneToMany(mappedBy = "integrador", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<IntegradorVinculacao> integradorVinculacoes = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    // Reads are normalised as well: the stored tipo goes through TipoIntegradorEnum before it is
    // returned. How a null or unknown stored value behaves is decided by fromValue.
    public Integer getTipo() {
        return TipoIntegradorEnum.fromValue(this.tipo).getValue();
    }

    public void setTipo(Integer tipo) {
        this.tipo = TipoIntegradorEnum.fromValue(tipo).getValue();
    }

    public Integer getIntegracaoTipo() {
        return TipoIntegracaoIntegradorEnum.fromValue(this.integracaoTipo).getValue();
    }

    public void setIntegracaoTipo(Integer integracaoTipo) {
        this.integracaoTipo = TipoIntegracaoIntegradorEnum.fromValue(integracaoTipo).getValue();
    }

    // Returns the stored flow code as is, without the enum round trip that setIntegracaoFluxo
    // applies.
    public Integer getIntegracaoFluxo() {
        return integracaoFluxo;
    }

    public void setIntegracaoFluxo(Integer integracaoFluxo) {
        this.integracaoFluxo = IntegradorFluxoEnum.fromValue(integracaoFluxo).getValue();
    }

    public List<IntegradorParam> getIntegradorParams() {
        return integradorParams;
    }

    public void setIntegradorParams(List<IntegradorParam> integradorParams) {
        this.integradorParams = integradorParams;
    }

    public List<IntegradorVinculacao> getIntegradorVinculacoes() {
        return integradorVinculacoes;
    }

    public void setIntegradorVinculacoes(List<IntegradorVinculacao> integradorVinculacoes) {
        this.integradorVinculacoes = integradorVinculacoes;
    }

}
